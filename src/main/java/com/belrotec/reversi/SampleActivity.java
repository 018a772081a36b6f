package com.belrotec.reversi;

/**
 *
 * サンプルクラスです。
 *
 */
public class SampleActivity {
}
