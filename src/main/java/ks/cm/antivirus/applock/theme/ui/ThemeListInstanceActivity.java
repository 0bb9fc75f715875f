/*
 * Subclass of ThemeListActivity that adds no behavior of its own.
 */
package ks.cm.antivirus.applock.theme.ui;

public class ThemeListInstanceActivity extends ThemeListActivity {

}
