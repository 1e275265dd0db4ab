/*
 * Declares access to the badge table: an insert that returns the new row id, an update matched by
 * id, and lookups by kind, either once as a Single or as a Flowable that emits again whenever the
 * table changes.
 */
package com.teltario.aiot.pd100.repository.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface BadgeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addBadge(Badge badge);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateBadge(Badge badge);

    @Query("SELECT * FROM "+Badge.TABLE_NAME+" WHERE "+Badge.KIND_FIELD+" = :kind")
    Single<List<Badge>> getBadgeWithKind(String kind);

    @Query("SELECT * FROM "+Badge.TABLE_NAME+" WHERE "+Badge.KIND_FIELD+" = :kind")
    Flowable<List<Badge>> getBadgeWithKindContinues(String kind);
}
