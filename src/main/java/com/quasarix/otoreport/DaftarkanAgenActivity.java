package com.quasarix.otoreport;

import base.BaseActivity;

/** A screen that the menus open; it shows nothing of its own yet. */
public class DaftarkanAgenActivity extends BaseActivity {
}
