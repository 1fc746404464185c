/*
 * Shows a single-choice list dialog that writes the chosen string into a TextView. Both overloads
 * copy the list into an array and preselect the entry equal to the TextView's current text. The
 * second overload also reports the pick to an IActionListener as a Group holding the index and the
 * dialog title.
 */
package com.albeza.bpaybox.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.albeza.bpaybox.json.parse.Group;
import com.albeza.bpaybox.utils.IActionListener;

import java.util.List;

public class ListDialogView {

	public static void createListDialog(final Context ctx,String title,final TextView txtvew,final List<String> list){
		int intsize=list.size();
		String[] strings=new String[intsize];	
		int defaultItem=0;
		String content=txtvew.getText().toString();
		for (int i = 0; i < intsize; i++) {
			strings[i]=list.get(i);
			// With duplicates the last equal entry is preselected; with no match, or with an empty
			// list, the index stays 0.
			if(content.equals(list.get(i))){
				defaultItem=i;
			}
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(title)
		.setSingleChoiceItems(strings, defaultItem, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				txtvew.setText(list.get(which));
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public static void createListDialog(final Context ctx, final String titlename, final TextView txtvew,final List<String> list,final IActionListener callback) {
		int intsize = list.size();
		String[] strings = new String[intsize];
		int defaultItem = 0;
		String content = txtvew.getText().toString();
		for (int i = 0; i < intsize; i++) {
			strings[i] = list.get(i);
			if (content.equals(list.get(i))) {
				defaultItem = i;
			}
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx).setIcon(
				android.R.drawable.ic_dialog_info).setTitle(titlename)
				.setSingleChoiceItems(strings, defaultItem,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								
								txtvew.setText(list.get(which));
								dialog.dismiss();								
								Group group=new Group();
								// The index is passed as text, so picking the third entry sends
								// "2"; the name field carries the dialog title.
								group.setStr(which+"");
								group.setName(titlename);
								callback.callBack(group);
							}
						});
		dialog.show();
	}
}
