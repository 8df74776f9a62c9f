/*
 * Lists the eight main-screen tools, each with a display title and a drawable. Ordinal order is
 * the grid order, so reordering the constants reorders the grid.
 */
package com.velmetia.kytimescreen.Tool;

import com.velmetia.kytimescreen.R;

/**
 * The main screen's tools, in grid order: the title each screen shows and its icon.
 */
public enum ToolEnum {
    EYE_MUSCLE_TRAINING_1("眼肌训练1", R.drawable.ic_tool_training1),
    EYE_MUSCLE_TRAINING_2("眼肌训练2", R.drawable.ic_tool_training2),
    EYE_MUSCLE_TRAINING_3("眼肌训练3", R.drawable.ic_tool_training3),
    VISION_CHART("远视表", R.drawable.ic_tool_vision),
    VISION_PROTECTION_CHART("视力保健图", R.drawable.ic_tool_protection),
    EYE_MUSCLE_TRAINING_CHART("眼肌训练图", R.drawable.ic_tool_chart),
    SCREEN_TIME_LIST("护眼时段", R.drawable.ic_tool_time),
    SCREEN_SETTING("护眼壁纸", R.drawable.ic_tool_setting);

    /**
     * This field does not replace Enum.name(): getName returns the display title, while name()
     * still returns the constant's identifier.
     */
    private final String name;
    private final int icon;

    ToolEnum(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
