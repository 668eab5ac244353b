/*
 * Holds the heading, subheading, feature text, icon and gradient colours of one plan card, which
 * PlansCardAdapter reads to build a page.
 */
package com.milavia.jodi365.newplansandpack;

import android.graphics.drawable.Drawable;

public class PlanCardData {
    public String header;
    public String planPoint;
    public String subHeader;
    Drawable planIicon;
    int[] gradientColor;
    /**
     * Takes subHeader before planPoint, unlike the order of the fields.
     */
    public PlanCardData(String header, String subHeader, String planPoint, Drawable planIicon, int[] gradientColor){
        this.header         = header;
        this.planPoint      = planPoint;
        this.subHeader      = subHeader;
        this.planIicon      = planIicon;
        this.gradientColor  = gradientColor;
    }
}
