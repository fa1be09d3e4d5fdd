package com.melveto.systemtool.booster.toolbox;

/**
 * The name the home tile starts; the same screen as FileActivity.
 */
public class FileManagerActivity extends FileActivity {
}
