/*
 * Click callback for RemindDialog that dismisses the dialog it was created for.
 */
package ks.cm.antivirus.find.friends.ui;

class RemindDialogClickAdapter implements RemindDialog.DialogClickListener {
    final RemindDialog reminder;

    RemindDialogClickAdapter(RemindDialog reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onDialogClick() {
        reminder.dismiss();
    }
}
