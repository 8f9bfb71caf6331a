package com.bribevan.allinone;

import base.BaseActivity;

/**
 * The basic calculator screen of the larger program, which this code only names.
 */
public class Basic extends BaseActivity {
}
