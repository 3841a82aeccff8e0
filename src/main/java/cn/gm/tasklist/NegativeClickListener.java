/*
 * Button handler for the download dialog's cancel button; it only dismisses the dialog and does
 * not touch the download.
 */
package cn.gm.tasklist;

import android.content.DialogInterface;

 class NegativeClickListener implements DialogInterface.OnClickListener
 {
		final DownloadDialog2 owner;

		NegativeClickListener(DownloadDialog2 owner)
			{
				this.owner = owner;
			}
 
		@Override
		public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
    }
