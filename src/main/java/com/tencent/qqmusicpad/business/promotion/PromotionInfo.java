package com.tencent.qqmusicpad.business.promotion;

import java.util.Date;

/**
 * The app's current promotion (an event the more screen's activity row opens): its title,
 * description, page, the time it runs from and to, and whether it is marked new.
 */
public class PromotionInfo {
    public String title;
    public String description;
    public String url;
    public Date startDate;
    public Date endDate;
    public boolean showNew;
}
