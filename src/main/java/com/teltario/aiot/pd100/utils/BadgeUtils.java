/*
 * Models achievement badges that are earned by reaching count thresholds. A BadgeClass constant
 * holds a mutable running count and resolves its badge list through
 * GreenLightBadgeLevel.getBadgesForCount. That method returns, for every defined level, either the
 * earned level itself or an UnknownBadge placeholder that carries that level's threshold. Both
 * kinds implement Badge, so display code can render earned and locked badges through the same
 * resource-id getters.
 */
package com.teltario.aiot.pd100.utils;

import com.teltario.aiot.pd100.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BadgeUtils {
    public static List<BadgeClass> getAllBadgeClass(){
        // Returns a fresh mutable list on each call, so callers may add or remove entries without
        // affecting the enum.
        return new ArrayList<>(Arrays.asList(BadgeClass.values()));
    }
    public enum BadgeClass {
        GreenLight(R.string.badge_green_light_class, R.drawable.pic_history_badge_greenlight);

        /**
         * Mutable state on an enum constant, so the count is shared by every user of GreenLight in
         * the process until it is set again.
         */
        public int count;

        public final int titleResId;
        public final int imageResId;

        BadgeClass(int titleResId, int imageResId) {
            this.titleResId = titleResId;
            this.imageResId = imageResId;
        }

        /**
         * Builds a new array on each call and lists the constants explicitly, so a newly added
         * constant appears here only if it is added to this list as well.
         */
        public static BadgeClass[] getAll() {
            return new BadgeClass[]{
                    GreenLight
            };
        }

        /**
         * For GreenLight this gives one entry per level, earned or placeholder; any other constant
         * gets an empty array.
         */
        public Badge[] getArchivedBadges() {
            if (this == GreenLight)
                return GreenLightBadgeLevel.getBadgesForCount(getCount());
            return new Badge[]{};
        }

        public int getCount() {
            // Only GreenLight keeps a count; for any other constant the getter reports 0 and
            // setCount does nothing.
            if (this == GreenLight)
                return count;
            return 0;
        }

        public void setCount(int count) {
            if (this == GreenLight)
                this.count = count;
        }

        public int getImageResId() {
            return imageResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

    }

    /**
     * Every getter returns an Android resource id except getThreshold, which is the count needed
     * to earn the badge.
     */
    public interface Badge {
        int getThreshold();

        int getTitleResId();

        int getConditionResId();

        int getConditionStringResId();

        int getShareBadgeResId();

        int getShareBadgeStringResId();

        int getImageResId();

        int getBorderColorId();

    }

    /**
     * Placeholder for a level not yet reached: it keeps the level's threshold and condition text,
     * but shows the generic unknown title, image, condition drawable and border colour.
     */
    public static class UnknownBadge implements Badge {
        public final int threshold;
        public final int conditionStringResId;

        public UnknownBadge(int threshold, int conditionStringResId) {
            this.threshold = threshold;
            this.conditionStringResId = conditionStringResId;
        }

        @Override
        public int getThreshold() {
            return threshold;
        }

        @Override
        public int getTitleResId() {
            return R.string.badge_unknown;
        }

        @Override
        public int getConditionResId() {
            return R.drawable.badge_condition_unknown;
        }

        @Override
        public int getConditionStringResId() {
            return conditionStringResId;
        }

        @Override
        public int getShareBadgeResId() {
            // -1 is not a valid resource id, so callers need to test for it before loading
            // anything from it.
            return -1;
        }

        @Override
        public int getShareBadgeStringResId() {
            return -1;
        }

        @Override
        public int getImageResId() {
            return R.drawable.pic_history_badge_greenlight_none;
        }

        @Override
        public int getBorderColorId() {
            return R.color.badgeBorderUnknown;
        }

    }

    /**
     * Levels are declared in ascending threshold order, and getBadgesForCount keeps that order in
     * its output.
     */
    public enum GreenLightBadgeLevel implements Badge {
        level_1(1, R.string.badge_green_light_1, R.drawable.badge_condition_1,
                R.drawable.pic_history_badge_greenlight_1, R.drawable.pic_history_badgeshare_greenlight_1,
                R.color.badgeBorder1),
        level_2(10, R.string.badge_green_light_2, R.drawable.badge_condition_2,
                R.drawable.pic_history_badge_greenlight_2, R.drawable.pic_history_badgeshare_greenlight_2,
                R.color.badgeBorder2),
        level_3(100, R.string.badge_green_light_3, R.drawable.badge_condition_3,
                R.drawable.pic_history_badge_greenlight_3, R.drawable.pic_history_badgeshare_greenlight_3,
                R.color.badgeBorder3),
        level_4(300, R.string.badge_green_light_4, R.drawable.badge_condition_4,
                R.drawable.pic_history_badge_greenlight_4, R.drawable.pic_history_badgeshare_greenlight_4,
                R.color.badgeBorder4),
        level_5(500, R.string.badge_green_light_5, R.drawable.badge_condition_5,
                R.drawable.pic_history_badge_greenlight_5, R.drawable.pic_history_badgeshare_greenlight_5,
                R.color.badgeBorder5),
        level_6(1000, R.string.badge_green_light_6, R.drawable.badge_condition_6,
                R.drawable.pic_history_badge_greenlight_6, R.drawable.pic_history_badgeshare_greenlight_6,
                R.color.badgeBorder6);

        public final int threshold;
        public final int titleResId;
        public final int conditionResId;
        public final int imageResId;
        public final int shareBadgeResId;
        public final int borderColorId;

        GreenLightBadgeLevel(int threshold, int titleResId, int conditionResId, int imageResId, int shareBadgeResId, int borderColorId) {
            this.threshold = threshold;
            this.titleResId = titleResId;
            this.conditionResId = conditionResId;
            this.imageResId = imageResId;
            this.shareBadgeResId = shareBadgeResId;
            this.borderColorId = borderColorId;
        }

        public static GreenLightBadgeLevel[] getAll() {
            return new GreenLightBadgeLevel[]{
                    level_1, level_2, level_3, level_4, level_5, level_6
            };
        }

        /**
         * Walks values() in declaration order and compares count with each threshold on its own; a
         * level is earned when count >= threshold. For example, count 150 gives levels 1 to 3
         * (thresholds 1, 10, 100) followed by placeholders for 300, 500 and 1000. Count 0 or any
         * negative count gives six placeholders. The array length always equals the number of
         * levels.
         */
        public static Badge[] getBadgesForCount(int count) {
            List<Badge> badges = new ArrayList<>();
            for (GreenLightBadgeLevel level : GreenLightBadgeLevel.values()) {
                if (count < level.getThreshold())
                    badges.add(new UnknownBadge(level.threshold, R.string.badge_green_light_times));
                else
                    badges.add(level);
            }
            return badges.toArray(new Badge[0]);
        }

        @Override
        public int getThreshold() {
            return threshold;
        }

        @Override
        public int getTitleResId() {
            return titleResId;
        }

        @Override
        public int getConditionResId() {
            return conditionResId;
        }

        @Override
        public int getConditionStringResId() {
            // Every level shares the same condition string that getBadgesForCount also passes to
            // each placeholder.
            return R.string.badge_green_light_times;
        }

        @Override
        public int getShareBadgeResId() {
            return shareBadgeResId;
        }

        @Override
        public int getShareBadgeStringResId() {
            return R.string.badge_green_light_share_content;
        }

        @Override
        public int getImageResId() {
            return imageResId;
        }

        @Override
        public int getBorderColorId() {
            return borderColorId;
        }
    }
}
