/*
 * Copies a selected key pair into two destination files when a dialog button is pressed. The base
 * name comes from slot 0 of a shared one-element array, the same kind of slot the select listeners
 * write. A null slot means nothing was picked, so nothing is copied and the dialog just closes.
 * Otherwise a success toast follows both copies, and any exception during them shows an error
 * toast instead.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class CertificateSaveListener implements DialogInterface.OnClickListener {
    private final RadioGroupPreference preference;
    private final String[] names;
    private final File pk8File;
    private final File pemFile;
    private final Context context;

    CertificateSaveListener(RadioGroupPreference preference, String[] names, File pk8File, File pemFile, Context context) {
        this.preference = preference;
        this.names = names;
        this.pk8File = pk8File;
        this.pemFile = pemFile;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (names[0] != null) {
            // Source files sit in the preference's keys folder: base name "demo" reads "demo.pk8"
            // and "demo.x509.pem".
            File srcPk8 = new File(preference.keysDir, names[0] + ".pk8");
            File srcPem = new File(preference.keysDir, names[0] + ".x509.pem");
            try {
                Utils.copyStream(new FileInputStream(srcPk8), new FileOutputStream(pk8File));
                Utils.copyStream(new FileInputStream(srcPem), new FileOutputStream(pemFile));
                Utils.showThemedToast(context, R.string.success);
            } catch (Exception e) {
                Utils.showThemedToast(context, R.string.error);
            }
        }
        dialog.dismiss();
    }
}
