package com.bribevan.allinone;

import android.app.Activity;

/** Test-only screen under a favorites key, standing for a calculator of the larger program. */
public class Percentage extends Activity {
}
