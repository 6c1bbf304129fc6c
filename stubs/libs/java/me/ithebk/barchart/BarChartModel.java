// Stand-in for the unserved me.ithebk barchart library: one bar's value, colour, tag and text.
package me.ithebk.barchart;

public class BarChartModel {

    private int barValue;
    private int barColor;
    private Object barTag;
    private String barText;

    public int getBarValue() {
        return barValue;
    }

    public void setBarValue(int barValue) {
        this.barValue = barValue;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarTag(Object barTag) {
        this.barTag = barTag;
    }

    public String getBarText() {
        return barText;
    }

    public void setBarText(String barText) {
        this.barText = barText;
    }
}
