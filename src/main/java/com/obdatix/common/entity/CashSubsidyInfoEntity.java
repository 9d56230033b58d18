/*
 * Two public fields: the campaign's on/off flag and the popup image string.
 */
package com.obdatix.common.entity;

/** The cash-subsidy campaign: whether it runs, and its popup image. */
public class CashSubsidyInfoEntity {
    public boolean showAct;
    public String popUpImg;
}
