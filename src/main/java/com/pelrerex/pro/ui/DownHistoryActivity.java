package com.pelrerex.pro.ui;

/** A screen of the app; its content lies outside this part of the program. */
public class DownHistoryActivity extends BaseActivity {
}
