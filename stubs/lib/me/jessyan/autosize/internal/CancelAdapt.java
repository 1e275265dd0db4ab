// Small replacement for the AndroidAutoSize library (me.jessyan.autosize), written from this app's calls.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
