/*
 * Contract for submitting user feedback and uploading crash reports.
 */
package ks.cm.antivirus.net;

interface IFeedBackLogic {
    public boolean submitFeedBack(String title, String content, String contact);
    public void checkAndUpload(boolean check_gap);
}
