package com.solvinia.oa.approve.bean;

/**
 * An office app of the corp, as AppSession keeps them by name. Its members are read only by the
 * office grid (boji.park.office.ui.widget.AppInforGridLayout), which nothing builds yet.
 */
public class OfficeAppInfo {
}
