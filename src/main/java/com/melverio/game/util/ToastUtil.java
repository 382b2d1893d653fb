/*
 * Shows short messages as toasts and builds alert dialogs: an informational one with scrollable,
 * link-detecting text, and confirm dialogs that run the caller's listener only on OK. Each method
 * builds and shows its UI right away, and none keeps any state.
 */
package com.melverio.game.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.game.bubbles2.R;

public class ToastUtil {
	
	
	public static final void alertLong(Context ctx, String message){
		Toast.makeText(ctx, message ,Toast.LENGTH_LONG).show();
	}

	public static final void alertShort(Context ctx,  String message){
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * The int overloads take a string resource id, which Toast resolves itself.
	 */
	public static final void alertLong(Context ctx, int msgid){
		Toast.makeText(ctx, msgid,  Toast.LENGTH_LONG).show();
	}

	public static final void alertShort(Context ctx, int msgid){
		Toast.makeText(ctx,msgid, Toast.LENGTH_SHORT).show();
	}
	

	public static final void showInfoDialog(Context ctx, int id){
		// Resolves the resource to text so both info overloads share one dialog builder.
		showInfoDialog(ctx,ctx.getString(id));
	}
	
	public static final void showInfoDialog(Context ctx, String msg){
		
		 AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		 // The text sits in a ScrollView so a long message can scroll inside the dialog.
		 ScrollView sc = new ScrollView(ctx);
		 
		 dialog.setTitle(R.string.app_name);
		 
		 TextView tv = new TextView(ctx);
		 
		 tv.setTextSize(18);
		 // Web and email addresses in the message become tappable links.
		 tv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		 tv.setText(msg);
		 tv.setClickable(false);
		 tv.setPadding(10, 0, 10, 0);
		 
		 sc.addView(tv);
		  
		 dialog.setView(sc);
		 // A null listener means OK only dismisses the dialog.
		 dialog.setNeutralButton(android.R.string.ok, null);

		 
		 dialog.show();
	}
	
	
    /** Show a confirmation dialog with "OK" and "Cancel" buttons. */
    public static void showConfirmDialog(Context context, String title,
            String message, DialogInterface.OnClickListener listener) {

        /* Use the Builder class for convenient dialog construction */
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null).show();
    }
    
    /**
     * Same as the confirm dialog above but with a drawable icon in the title; Cancel has a null
     * listener, so it just closes the dialog.
     */
    public static void showConfirmDialog(Context context, int iconResource, 
    		String title, String message, DialogInterface.OnClickListener listener) {

        /* Use the Builder class for convenient dialog construction */
        new AlertDialog.Builder(context).setIcon(iconResource).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

}
