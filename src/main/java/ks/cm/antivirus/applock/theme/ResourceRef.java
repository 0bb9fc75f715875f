/*
 * Name and type pair that ExternalLockscreenTheme hands to getIdentifier to find a theme resource.
 */
package ks.cm.antivirus.applock.theme;

class ResourceRef {
    public String resourceName;
    public String resourceType;

    public ResourceRef(String resourceName, String resourceType) {
        this.resourceName = resourceName;
        this.resourceType = resourceType;
    }
}
