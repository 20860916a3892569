/*
 * Runs when the export dialog is confirmed: it takes the key name that the radio-choice listener
 * stored in the shared one-element choices array, copies that name's .pk8 key and .x509.pem
 * certificate from the preference's keys directory to keyFile and certFile, shows a success or
 * error toast, and closes the dialog.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class CertificateExportListener implements DialogInterface.OnClickListener {

	private final RadioGroupPreference preference;

	private final String[] choices;

	private final File keyFile;

	private final File certFile;

	private final Context context;

	CertificateExportListener(RadioGroupPreference preference, String[] choices, File keyFile, File certFile, Context context) {
		this.preference = preference;
		this.choices = choices;
		this.keyFile = keyFile;
		this.certFile = certFile;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null entry means no radio item was picked, so nothing is copied and the dialog only
		// closes.
		if (choices[0] != null) {
			File keys = new File(preference.keysDir, choices[0] + ".pk8");
			File cert = new File(preference.keysDir, choices[0] + ".x509.pem");
			try {
				FileUtils.copyStream(new FileInputStream(keys), new FileOutputStream(keyFile));
				FileUtils.copyStream(new FileInputStream(cert), new FileOutputStream(certFile));
				Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
		dialog.dismiss();		
	}

}
