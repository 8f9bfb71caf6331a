package com.bribevan.allinone;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The basic calculator screen of the larger program, which this code only names.
 */
public class Basic extends AppCompatActivity {
}
