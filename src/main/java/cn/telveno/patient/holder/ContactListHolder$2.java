package cn.telveno.patient.holder;

import android.content.DialogInterface;

/**
 * Cancel action that only closes the confirmation dialog.
 */
class ContactListHolder$2
  implements DialogInterface.OnClickListener
{
  final ContactListHolder holder;

  ContactListHolder$2(ContactListHolder paramContactListHolder)
  {
    this.holder = paramContactListHolder;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
