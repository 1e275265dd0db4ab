package com.teltario.aiot.pd100.view.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments for TagFragment; tagType is required and is stored boxed in values.
 */
public class TagFragmentArgs implements NavArgs {
  @NonNull
  public final HashMap values = new HashMap();

  @SuppressWarnings("unchecked")
  public TagFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TagFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TagFragmentArgs __result = new TagFragmentArgs();
    bundle.setClassLoader(TagFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tagType")) {
      int tagType;
      tagType = bundle.getInt("tagType");
      __result.values.put("tagType", tagType);
    } else {
      throw new IllegalArgumentException("Required argument \"tagType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getTagType() {
    return (int) values.get("tagType");
  }
}
