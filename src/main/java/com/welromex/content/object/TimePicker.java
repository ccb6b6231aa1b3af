/*
 * Holds one hour slot for a picker: its text, whether it is selected and whether it may be chosen,
 * all set in the constructor and left public for change.
 */
package com.welromex.content.object;

public class TimePicker {
    public String hour;
    public boolean isSelected;
    public boolean canSelect;

    public TimePicker(String hour, boolean isSelected, boolean canSelect) {
        this.hour = hour;
        this.isSelected = isSelected;
        this.canSelect = canSelect;

    }
}
