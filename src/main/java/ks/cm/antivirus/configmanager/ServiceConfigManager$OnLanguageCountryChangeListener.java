/*
 * Single-method callback interface that receives a LanguageCountryInfo value.
 */
package ks.cm.antivirus.configmanager;

public interface ServiceConfigManager$OnLanguageCountryChangeListener {
    void onLanguageCountryChanged(final LanguageCountryInfo newValue);
}
