package com.galvedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Base64;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvedex.exception.BZLocationException;
import com.galvedex.exception.ShareAppNotAvailable;
import com.galvedex.listener.ContactsListener;
import com.galvedex.model.BZPeriod;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalveDex {

    private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

    public static final int DEFAULT_DECIMAL_NUMBERS = 2;
    public static final char DEFAULT_DECIMAL_SEPARATOR = '.';

    public static final String TWITTER_CLASSNAME = "com.twitter.android.PostActivity";
    public static final String TWITTER_PACKAGE = "com.twitter.android";
    public static final String WHATSAPP_CLASSNAME = "com.whatsapp.ContactPicker";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";

    /**
     * Función para formatear decimales dependiendo de múltiples parámetros de tipo decimal.
     *
     * @param decimal        se le envía el número decimal a formatear
     * @param sep            se manda el caracter de separación entre la parte entera y decimal. Si se pasan '.' o ',' la función se encarga
     *                       de formatearlo automáticamente dependiendo del Locale
     * @param decimales      Número de decimales que se quiere que tenga la cadena generada
     * @param quitarCeros    Si se manda falso se añadirán los ceros para completar los decimales. Si se reciben ceros al final y se
     *                       manda true se quitarán los ceros finales
     * @return Se devuelve la cadena formateada
     */
    public static String decimalFunction(Double decimal, char sep, int decimales, boolean quitarCeros) {
        // Builds the fraction part of the pattern: for decimales = 2 this is ".00", so the format
        // becomes "##0.00". With decimales = 0 it stays ".", and the pattern "##0." prints no
        // fraction digits.
        String formatoDecimales = ".";
        for (int i = 0; i < decimales; i++) {
            formatoDecimales += "0";
        }


        String formato = "##0" + formatoDecimales;
        try {
            DecimalFormat df;
            // Symbols of Locale.US, so the formatter always writes a '.' separator, whatever the
            // device's Locale; it becomes sep below.
            df = new DecimalFormat(formato, DecimalFormatSymbols.getInstance(Locale.US));

            // The value goes through Double.toString and back through parseDouble, so a null
            // Double throws here and the catch returns "0".
            // The "0" in the integer part gives every value below one its leading zero: 0.5 comes
            // out as "0.50", -0.5 as "-0.50" and 0.0001 as "0.00".
            String decimalTemp = df.format(Double.parseDouble(Double.toString(decimal))).replace(",", "" + sep);

            // With quitarCeros, removes the fraction when it is exactly the all-zero pattern. For
            // example, with 2 decimals, "5.00" becomes "5". With 0 decimals the lone '.' always
            // goes.
            if ((quitarCeros || decimales == 0) && decimalTemp.contains(formatoDecimales)) {
                decimalTemp = decimalTemp.replace(formatoDecimales, "");
            }

            // Changes any remaining '.' to sep, so every separator the formatter produced ends up
            // as the caller's character.
            if (sep != '.' && decimalTemp.contains(".")) {
                decimalTemp = decimalTemp.replace('.', sep);
            }

            // Trailing zeros are trimmed only while sep is still present, so integer digits such
            // as the zeros in "100" are never removed. "1,50" with sep ',' becomes "1,5". A lone
            // trailing separator such as "1," is left as it is.
            if (quitarCeros) {
                while (decimalTemp.endsWith("0") && decimalTemp.contains(sep + "")) {
                    decimalTemp = decimalTemp.substring(0, decimalTemp.length() - 1);
                }
            }

            return decimalTemp;
        } catch (Exception e) {
            LogBZ.getInstance().printStackTrace(e);
            return 0 + "";
        }
    }

    /**
     * Función para formatear decimales dependiendo de múltiples parámetros de tipo decimal.
     *
     * @param decimal        se le envía el número decimal a formatear
     * @param sep            se manda el caracter de separación entre la parte entera y decimal. Si se pasan '.' o ',' la función se encarga
     *                       de formatearlo automáticamente dependiendo del Locale
     * @param decimales      Número de decimales que se quiere que tenga la cadena generada
     * @param quitarCeros    Si se manda falso se añadirán los ceros para completar los decimales. Si se reciben ceros al final y se
     *                       manda true se quitarán los ceros finales
     * @return Se devuelve la cadena formateada
     */
    public static String decimalFunction(String decimal, char sep, int decimales, boolean quitarCeros) {
        // An unparsable or null string throws NumberFormatException or NullPointerException here,
        // outside the catch in the Double overload, so the caller receives the exception.
        return decimalFunction(Double.parseDouble(decimal), sep, decimales, quitarCeros);
    }

    /**
     * Función para formatear decimales dependiendo de 2 parámetros de tipo decimal. Tendrá por defecto 2 decimales y si necesita
     * redondeo lo realizará
     *
     * @param decimal se le envía el número decimal a formatear
     * @param sep     se manda el caracter de separación entre la parte entera y decimal. Si se pasan '.' o ',' la función se encarga
     *                de formatearlo automáticamente dependiendo del Locale
     * @return Se devuelve la cadena formateada
     */
    public static String decimalFunction(Double decimal, char sep) {
        return decimalFunction(decimal, sep, DEFAULT_DECIMAL_NUMBERS, true);
    }

    /**
     * Función para formatear decimales dependiendo de 2 parámetros de tipo decimal. Tendrá por defecto 2 decimales y si necesita
     * redondeo lo realizará
     *
     * @param decimal se le envía el número decimal a formatear
     * @param sep     se manda el caracter de separación entre la parte entera y decimal. Si se pasan '.' o ',' la función se encarga
     *                de formatearlo automáticamente dependiendo del Locale
     * @return Se devuelve la cadena formateada
     */
    public static String decimalFunction(String decimal, char sep) {
        return decimalFunction(decimal, sep, DEFAULT_DECIMAL_NUMBERS, true);
    }

    /**
     * Función para formatear decimales dependiendo de 2 parámetros de tipo decimal. Tendrá por defecto el punto '.' como carácter separador
     * de decimales y si necesita redondeo lo realizará
     *
     * @param decimal se le envía el número decimal a formatear
     * @param decimales se le pasa el número de decimales a formatear
     * @return Se devuelve la cadena formateada
     */
    public static String decimalFunction(Double decimal, int decimales) {
        return decimalFunction(decimal,DEFAULT_DECIMAL_SEPARATOR,decimales,true);
    }

    /**
     * Función para formatear decimales dependiendo de 2 parámetros de tipo decimal. Tendrá por defecto el punto '.' como carácter separador
     * de decimales y si necesita redondeo lo realizará
     *
     * @param decimal se le envía el número decimal a formatear
     * @param decimales se le pasa el número de decimales a formatear
     * @return Se devuelve la cadena formateada
     */
    public static String decimalFunction(String decimal, int decimales) {
        return decimalFunction(decimal,DEFAULT_DECIMAL_SEPARATOR,decimales,true);
    }

    /**
     * Función para formatear decimales dependiendo de 2 parámetros de tipo decimal. Tendrá por defecto el punto '.' como carácter separador
     * de decimales y si necesita redondeo lo realizará
     *
     * @param decimal se le envía el número decimal a formatear
     * @return Se devuelve la cadena formateada
     */
    public static String decimalFunction(Double decimal) {
        return decimalFunction(decimal, DEFAULT_DECIMAL_SEPARATOR, DEFAULT_DECIMAL_NUMBERS, true);
    }

    /**
     * Función para formatear decimales dependiendo de 2 parámetros de tipo decimal. Tendrá por defecto el punto '.' como carácter separador
     * de decimales y si necesita redondeo lo realizará
     *
     * @param decimal se le envía el número decimal a formatear
     * @return Se devuelve la cadena formateada
     */
    public static String decimalFunction(String decimal) {
        return decimalFunction(decimal, DEFAULT_DECIMAL_SEPARATOR, DEFAULT_DECIMAL_NUMBERS, true);
    }

    /**
     * Converts the String date to a real Date
     *
     * @param fecha - date as a string &nbsp;
     * @param pattern - pattern of the String
     * @return Date
     * @throws ParseException
     */
    public static Date stringToDate(String fecha, String pattern) throws ParseException {
        // A new SimpleDateFormat is created on each call because SimpleDateFormat is not
        // thread-safe. It uses the default Locale and time zone.
        SimpleDateFormat formato = new SimpleDateFormat(pattern);
        return formato.parse(fecha);
    }


    public static String dateToString(Date date, String pattern) {
        SimpleDateFormat formato = new SimpleDateFormat(pattern);
        return formato.format(date);
    }


    /**
     * Converts a TimeStamp in seconds to a real date
     *
     * @param timeStamp - Long with the timestamp in seconds
     * @return Date with the timestamp transformed
     */
    public static Date getDateFromTimeStamp(long timeStamp) {
        // Converts seconds to the milliseconds that Date expects. For example, 1 s becomes 1000
        // ms.
        return new Date(timeStamp * 1000);
    }

    /**
     * Converts a TimeStamp in seconds to a date string using the given pattern
     *
     * @param timeStamp - Long with the timestamp in seconds
     * @param pattern - Pattern of the String
     * @return Date with the timestamp transformed
     */
    public static String getDateFromTimeStamp(long timeStamp, String pattern) {
        return GalveDex.dateToString(getDateFromTimeStamp(timeStamp), pattern);
    }

    /**
     * returns a custom period containing years, months, days, hours and minutes between two dates
     *
     * @param d1 - date 1
     * @param d2 - date 2
     * @return BZPeriod - Period between these two dates
     *                  null if any date is null
     */
    public static BZPeriod getTimeBetweenDates(Date d1, Date d2) {
        if (d1 != null && d2 != null) {

            try {
                long momento1 = d1.getTime();
                long momento2 = d2.getTime();
                // The period is symmetric: the argument order does not matter, because a negative
                // difference is made positive.
                long mili = momento1 - momento2;

                if (mili < 0) {
                    mili = mili * -1;
                }

                // whole minutes between both dates
                Double minutos = (double) (mili / 1000 / 60);
                Double horas = minutos / 60;
                Double dias = horas / 24;
                // Months are fixed at 30 days and years at 12 such months (360 days), so long
                // spans drift from calendar dates.
                Double meses = dias / 30;
                Double anos = meses / 12;

                // Each remainder subtracts the whole next-larger units. For example, 1500 minutes
                // gives 25 hours, so 1500 − 25·60 = 0 minutes, and 25 − 1·24 = 1 hour.
                Double restanteMinutos = minutos - (horas.intValue() * 60);
                Double restanteHoras = horas - (dias.intValue() * 24);
                Double restanteDias = dias - (meses.intValue() * 30);
                Double restanteMeses = meses - (anos.intValue() * 12);

                BZPeriod time = new BZPeriod();
                time.setYears(anos.intValue());
                time.setMonths(restanteMeses.intValue());
                time.setDays(restanteDias.intValue());
                time.setHours(restanteHoras.intValue());
                time.setMinutes(restanteMinutos.intValue());
                return time;
            } catch (Exception e) {
                LogBZ.getInstance().printStackTrace(e);
                return null;
            }
        }
        // A null for either date gives null, the same result as a calculation failure.
        return null;
    }


    /**
     * To display a simple dialog with a message and a button,
     * optionally performs a finish when the button is clicked
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     * @param buttonText   - Text inside the button
     * @param title        - Title of the dialog
     * @param icon         - icon of the dialog
     * @param closeActivity - to close automatically the Activity
     * @param clickListener - Listener for the button
     */
    public static void showSimpleMessage(final Activity ctx, final String text, final String buttonText, final String title, final Integer icon, final boolean closeActivity, final DialogInterface.OnClickListener clickListener) {
        // Runs on the UI thread, so callers may invoke it from background threads. The Activity
        // must still be alive when the Runnable runs.
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(text);
                if (title != null) {
                    builder.setTitle(title);
                }
                if (icon != null) {
                    builder.setIcon(icon);
                }
                // The dialog cannot be dismissed with back or an outside touch, so the button is
                // the only way out.
                builder.setCancelable(false);
                builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's listener runs before the dismiss and the optional finish,
                        // so it still sees the dialog and the Activity open.
                        if (clickListener != null) {
                            clickListener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                        if (closeActivity) {
                            ctx.finish();
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * To display a simple dialog with a message and 2 buttons,
     *
     * @param ctx               - Activity Context
     * @param text              - Text inside the dialog
     * @param textoEscuchador1  - Text of the first button
     * @param textoEscuchador2  - Text of the second button
     * @param escuchadorBoton1  - Listener for the first button
     * @param escuchadorBoton2  - Listener for the second button
     */
    public static void showSimpleMessageWithTwoButtons(final Activity ctx, final String text, final String textoEscuchador1, final String textoEscuchador2, final DialogInterface.OnClickListener escuchadorBoton1, final DialogInterface.OnClickListener escuchadorBoton2) {
        // Runs on the UI thread. Both listeners may be null, in which case the button only closes
        // the dialog.
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(text);
                builder.setCancelable(false);
                builder.setPositiveButton(textoEscuchador1, escuchadorBoton1);
                builder.setNegativeButton(textoEscuchador2, escuchadorBoton2);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * To display a simple dialog with a message ;
     * optionally performs a finish when the button is clicked
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     * @param buttonText   - Text inside the button
     * @param title        - Title of the dialog
     * @param closeActivity - to close automatically the Activity
     */
    public static void showSimpleMessage(final Activity ctx, final String text, final String buttonText, final String title, boolean closeActivity) {
        showSimpleMessage(ctx, text, buttonText, title, null, closeActivity, null);
    }

    /**
     * To display a simple dialog with a message
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     * @param buttonText   - Text inside the button
     * @param title        - Title of the dialog
     */
    public static void showSimpleMessage(final Activity ctx, final String text, final String buttonText, final String title) {
        showSimpleMessage(ctx, text, buttonText, title, null, false, null);
    }

    /**
     * To display a simple dialog with a message ;
     * optionally performs a finish when the button is clicked
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     * @param buttonText   - Text inside the button
     * @param icon         - Icon
     * @param closeActivity - to close automatically the Activity
     */
    public static void showSimpleMessage(final Activity ctx, final String text, final String buttonText, final Integer icon, boolean closeActivity) {
        showSimpleMessage(ctx, text, buttonText, null, icon, closeActivity, null);
    }

    /**
     * To display a simple dialog with a message
     *
     * @param ctx (Activity) - Activity Context
     * @param text - Text inside the dialog
     * @param buttonText - Text inside the button
     * @param icon - Icon
     */
    public static void showSimpleMessage(final Activity ctx, final String text, final String buttonText, final Integer icon) {
        showSimpleMessage(ctx, text, buttonText, null, icon, false, null);
    }

    /**
     * To display a simple dialog with a message and a button,
     * optionally performs a finish when the button is clicked
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     * @param buttonText   - Text inside the button
     * @param closeActivity - to close automatically the Activity
     */
    public static void showSimpleMessage(final Activity ctx, final String text, final String buttonText, boolean closeActivity) {
        showSimpleMessage(ctx, text, buttonText, null, null, closeActivity, null);
    }

    /**
     * To display a simple dialog with a message and a button
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     * @param buttonText   - Text inside the button
     */
    public static void showSimpleMessage(final Activity ctx, final String text, final String buttonText) {
        showSimpleMessage(ctx, text, buttonText, null, null, false, null);
    }

    /**
     * To display a simple dialog with a message and an "OK" button,
     * optionally performs a finish when the button is clicked
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     * @param closeActivity - to close automatically the Activity
     */
    public static void showSimpleMessage(final Activity ctx, final String text, boolean closeActivity) {
        // Button text defaults to "OK", with no title, no icon and no listener.
        GalveDex.showSimpleMessage(ctx, text, "OK", closeActivity);
    }

    /**
     * To display a simple dialog with a message and an "OK" button
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     * @param clickListener - Listener for the button
     */
    public static void showSimpleMessage(final Activity ctx, final String text, DialogInterface.OnClickListener clickListener) {
        showSimpleMessage(ctx, text, "OK",null,null,false, clickListener);
    }

    /**
     * To display a simple dialog with a message and an "OK" button
     *
     * @param ctx          - Activity Context
     * @param text         - Text inside the dialog
     */
    public static void showSimpleMessage(final Activity ctx, final String text) {
        GalveDex.showSimpleMessage(ctx, text, "OK",false);
    }

    /**
     * To display a simple error with two buttons to choose
     *
     * @param ctx                    - Context
     * @param text                   - Text inside the dialog
     * @param positiveButonListener  - Positive button Listener
     * @param textNegativeButton     - Text inside the negative button
     * @param textPositiveButon      - Text inside the positive button
     * @param title                  - Title of the dialog
     * @param icon                   - icon of the dialog
     */
    public static void showRetryError(Context ctx, String text, DialogInterface.OnClickListener positiveButonListener, String textNegativeButton, String textPositiveButon, String title, Integer icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(text);
        if (title != null) {
            builder.setTitle(title);
        }
        if (icon != null) {
            builder.setIcon(icon);
        }
        builder.setCancelable(false);
        // The negative button only closes the dialog. The action the caller passes in is attached
        // to the positive button.
        builder.setNegativeButton(textNegativeButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(textPositiveButon, positiveButonListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * To display a simple error with two buttons to choose
     *
     * @param ctx                    - Context
     * @param text                   - Text inside the dialog
     * @param positiveButonListener  - Positive button Listener
     * @param textNegativeButton     - Text inside the negative button
     * @param textPositiveButon      - Text inside the positive button
     * @param title                  - Title of the dialog
     */
    public static void showRetryError(Context ctx, String text, DialogInterface.OnClickListener positiveButonListener, String textNegativeButton, String textPositiveButon, String title) {
        showRetryError(ctx, text, positiveButonListener, textNegativeButton, textPositiveButon, title, null);
    }

    /**
     * To display a simple error with two buttons to choose
     *
     * @param ctx                    - Context
     * @param text                   - Text inside the dialog
     * @param positiveButonListener  - Positive button Listener
     * @param textNegativeButton     - Text inside the negative button
     * @param textPositiveButon      - Text inside the positive button
     */
    public static void showRetryError(Context ctx, String text, DialogInterface.OnClickListener positiveButonListener, String textNegativeButton, String textPositiveButon) {
        showRetryError(ctx, text, positiveButonListener, textNegativeButton, textPositiveButon, null, null);
    }

    /**
     * To display a simple error with two buttons to choose
     *
     * @param ctx                    - Context
     * @param text                   - Text inside the dialog
     * @param positiveButonListener  - Positive button Listener
     */
    public static void showRetryError(Context ctx, String text, DialogInterface.OnClickListener positiveButonListener) {
        // Default button texts: "OK" closes the dialog, and "Reintentar" runs the supplied
        // listener.
        showRetryError(ctx, text, positiveButonListener, "OK", "Reintentar");
    }

    /**
     * To disaply a custom dialog
     *
     * @param ctx           - Context
     * @param view          - View of our xml file
     * @param text          - Text inside the dialog
     * @param tvText        - Resource id of the textview that will have the text
     * @param positiveButon - Positive Button
     * @param positiveButonListener  -  positive Button Listener
     */
    public static void showCustomAlert(Context ctx, View view, String text, int tvText, Button positiveButon, View.OnClickListener positiveButonListener) {
        showCustomAlert(ctx, view, text, tvText, positiveButon, positiveButonListener, null, null);
    }

    /**
     * To disaply a custom dialog
     *
     * @param ctx           - Context
     * @param view          - View of our xml file
     * @param text          - Text inside the dialog
     * @param tvText        - Resource id of the textview that will have the text
     * @param positiveButon - Positive Button
     * @param positiveButonListener  -  positive Button Listener
     * @param negativeButton - Negative Button
     * @param negativeButonListener  -  negative Button Listener
     */
    public static void showCustomAlert(Context ctx, View view, String text, int tvText, Button positiveButon, View.OnClickListener positiveButonListener, Button negativeButton, View.OnClickListener negativeButonListener) {
        showCustomAlert(ctx, view, text, tvText, positiveButon, positiveButonListener, negativeButton,
                negativeButonListener, null, null);
    }

    /**
     * To disaply a custom dialog
     *
     * @param ctx           - Context
     * @param view          - View of our xml file
     * @param text          - Text inside the dialog
     * @param tvText        - Resource id of the textview that will have the text
     * @param positiveButon - Positive Button
     * @param positiveButonListener  -  positive Button Listener
     * @param negativeButton - Negative Button
     * @param negativeButonListener  -  negative Button Listener
     * @param neutralButton - Neutral Button
     * @param neutralButonListener  -  neutral Button Listener
     */
    public static void showCustomAlert(Context ctx, View view, String text, int tvText, Button positiveButon, View.OnClickListener positiveButonListener, Button negativeButton, View.OnClickListener negativeButonListener, Button neutralButton, View.OnClickListener neutralButonListener) {

        // The view must not already have a parent, or setContentView fails. Each call therefore
        // needs a freshly inflated view.
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The text is set only when both a text and a non-zero id are given. The id must exist
        // inside view, or findViewById returns null.
        if (text != null && tvText != 0) {
            TextView tvMensaje = (TextView) view.findViewById(tvText);
            tvMensaje.setText(text);
        }
        dialog.setContentView(view);
        // Back closes the dialog, but an outside touch does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // positiveButon is required; a null here throws. Every button runs its listener first and
        // then dismisses the dialog.
        positiveButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveButonListener != null) {
                    positiveButonListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButonListener != null) {
                        negativeButonListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }

        if (neutralButton != null) {
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (neutralButonListener != null) {
                        neutralButonListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Mailing function in Android
     * This method will generate a new mail opening a new activity where user has to set up the receptor, bcc emails, title, mail body and attachments
     *
     * @param ctx     Context
     * @param cuerpo  Contains the body of the mail
     * @param titulo  Title of the mail
     * @param destinatario (optional) the recipient email
     * @param dest    (optional) is a string array with the bcc emails, null if there isn't any
     * @param urlfile (optional) the url of the file that you want to attach, usually it will have this format Uri.fromFile(new File(urlfoto))
     *                this file was taken looking for the SDcard.
     *                If you have the Bitmap and you shouldn't save it in the SDCard, use instead the following lines:
     *                i. ByteArrayOutputStream bytes = new ByteArrayOutputStream();
     *                ii. bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
     *                iii. File f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
     *                iv. FileOutputStream fo = new FileOutputStream(f);
     *                v. fo.write(bytes.toByteArray());
     */
    public static void shareViaMail(Context ctx, String cuerpo, String titulo, String destinatario, String[] dest, Uri urlfile) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // "message/rfc822" limits the chooser to mail apps, and setPackage targets the Gmail
        // package only. If that package is absent, startActivity throws ActivityNotFoundException.
        i.setType("message/rfc822");
        i.setPackage("com.google.android.gm");

        if (destinatario != null) {
            // EXTRA_EMAIL expects an array, so the single recipient is wrapped in one.
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{destinatario});
        }
        if (dest != null) {
            i.putExtra(Intent.EXTRA_BCC, dest);
        }

        i.putExtra(Intent.EXTRA_SUBJECT, titulo);
        i.putExtra(Intent.EXTRA_TEXT, cuerpo);

        if (urlfile != null) {
            i.putExtra(Intent.EXTRA_STREAM, urlfile);
        }
        ctx.startActivity(i);
    }

    /**
     * Mailing function in Android
     * This method will generate a new mail opening a new activity where user has to set up the receptor, bcc emails, title, mail body and attachments
     *
     * @param ctx     Context
     * @param cuerpo  Contains the body of the mail
     * @param titulo  Title of the mail
     * @param destinatario (optional) the recipient email
     * @param dest    (optional) is a string array with the bcc emails, null if there isn't any
     */
    public static void shareViaMail(Context ctx, String cuerpo, String titulo, String destinatario, String[] dest) {
        shareViaMail(ctx, cuerpo, titulo, destinatario,dest, null);
    }

    /**
     * Mailing function in Android
     * This method will generate a new mail opening a new activity where user has to set up the receptor, bcc emails, title, mail body and attachments
     *
     * @param ctx     Context
     * @param cuerpo  Contains the body of the mail
     * @param titulo  Title of the mail
     * @param destinatario (optional) the recipient email
     * @param urlfile (optional) the url of the file that you want to attach, usually it will have this format Uri.fromFile(new File(urlfoto))
     *                this file was taken looking for the SDcard.
     *                If you have the Bitmap and you shouldn't save it in the SDCard, use instead the following lines:
     *                i. ByteArrayOutputStream bytes = new ByteArrayOutputStream();
     *                ii. bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
     *                iii. File f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
     *                iv. FileOutputStream fo = new FileOutputStream(f);
     *                v. fo.write(bytes.toByteArray());
     */
    public static void shareViaMail(Context ctx, String cuerpo, String titulo, String destinatario,Uri urlfile) {
        shareViaMail(ctx, cuerpo, titulo, destinatario,null, urlfile);
    }

    /**
     * Mailing function in Android
     * This method will generate a new mail opening a new activity where user has to set up the receptor, bcc emails, title, mail body and attachments
     *
     * @param ctx     Context
     * @param cuerpo  Contains the body of the mail
     * @param titulo  Title of the mail
     * @param dest    (optional) is a string array with the bcc emails, null if there isn't any
     * @param urlfile (optional) the url of the file that you want to attach, usually it will have this format Uri.fromFile(new File(urlfoto))
     *                this file was taken looking for the SDcard.
     *                If you have the Bitmap and you shouldn't save it in the SDCard, use instead the following lines:
     *                i. ByteArrayOutputStream bytes = new ByteArrayOutputStream();
     *                ii. bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
     *                iii. File f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
     *                iv. FileOutputStream fo = new FileOutputStream(f);
     *                v. fo.write(bytes.toByteArray());
     */
    public static void shareViaMail(Context ctx, String cuerpo, String titulo, String[] dest, Uri urlfile) {
        shareViaMail(ctx, cuerpo, titulo, null,dest, urlfile);
    }

    /**
     * Mailing function in Android
     * This method will generate a new mail opening a new activity where user has to set up the receptor, bcc emails, title, mail body and attachments
     *
     * @param ctx     Context
     * @param cuerpo  Contains the body of the mail
     * @param titulo  Title of the mail
     * @param destinatario (optional) the recipient email
     */
    public static void shareViaMail(Context ctx, String cuerpo, String titulo, String destinatario) {
        shareViaMail(ctx, cuerpo, titulo, destinatario,null, null);
    }

    /**
     * Mailing function in Android
     * This method will generate a new mail opening a new activity where user has to set up the receptor, bcc emails, title, mail body and attachments
     *
     * @param ctx     Context
     * @param cuerpo  Contains the body of the mail
     * @param titulo  Title of the mail
     * @param dest    (optional) is a string array with the bcc emails, null if there isn't any
     */
    public static void shareViaMail(Context ctx, String cuerpo, String titulo, String[] dest) {
        shareViaMail(ctx, cuerpo, titulo, null, dest, null);
    }

    /**
     * Mailing function in Android
     * This method will generate a new mail opening a new activity where user has to set up the receptor, bcc emails, title, mail body and attachments
     *
     * @param ctx
     *            Context
     * @param cuerpo Contains the body of the mail
     * @param titulo Title of the mail
     * @param urlfile (optional) the url of the file that you want to attach, usually it will have this format Uri.fromFile(new File(urlfoto))
     *                this file was taken looking for the SDcard.
     *                If you have the Bitmap and you shouldn't save it in the SDCard, use instead the following lines:
     *                i. ByteArrayOutputStream bytes = new ByteArrayOutputStream();
     *                ii. bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
     *                iii. File f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
     *                iv. FileOutputStream fo = new FileOutputStream(f);
     *                v. fo.write(bytes.toByteArray());
     */
    public static void shareViaMail(Context ctx, String cuerpo, String titulo, Uri urlfile) {
        shareViaMail(ctx, cuerpo, titulo, null,null, urlfile);
    }

    /**
     * Mailing function in Android
     * This method will generate a new mail opening a new activity where user has to set up the receptor, bcc emails, title, mail body and attachments
     *
     * @param ctx
     *            Context
     * @param cuerpo Contains the body of the mail
     * @param titulo Title of the mail
     */
    public static void shareViaMail(Context ctx, String cuerpo, String titulo) {
        shareViaMail(ctx, cuerpo, titulo, null,null, null);
    }

    /**
     * Throws a new intent to invoke compatible activities with the app given
     *
     * @param ctx (Context) - Activity context
     * @param appName (String) - Package name of the app
     * @param className (String) - Name of the class that is going to handle the request
     * @param messageToShare (String) - Message to share
     */
    public static void shareViaApp(Context ctx, String appName, String className, String messageToShare) throws ShareAppNotAvailable {
        // Fails early if no SEND handler from the package exists, instead of letting startActivity
        // throw.
        if (!isAppInstalled(ctx, appName)) {
            throw new ShareAppNotAvailable(appName+" not installed");
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_TEXT, messageToShare);
        // The category and the NEW_TASK flag let this start from a non-Activity Context.
        // setClassName sends the intent to that exact activity.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setClassName(appName, className);
        try {
            ctx.startActivity(intent);
        }catch (Exception e){
            throw new ShareAppNotAvailable(appName+" not available");
        }

    }

    /**
     * Checks if an app is installed
     *
     * @param ctx Context
     * @param app Application Package name to check
     * @return boolean app is installed
     */
    public static boolean isAppInstalled(Context ctx, String app) {
        // Only packages with an activity accepting text/plain SEND count as installed. A substring
        // match is used, so "com.whatsapp" also matches any package name containing it.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities(sendIntent, 0);
        for (ResolveInfo info : appsList) {
            if (info.activityInfo.packageName.contains(app)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This function validates if a DNI is valid.
     *
     * @param dni string with the dni to validate
     * @return boolean - if dni is valid
     */
    public static boolean DNIvalidation(String dni) {

        LogBZ.getInstance().v("Validando dni - " + dni);

        boolean validacion = false;

        if (dni == null) {
            return false;
        } else {
            // Spaces and hyphens are removed before matching, so "1234-5678 Z" is treated as
            // "12345678Z".
            dni = dni.replace(" ", "").replace("-", "");
        }

        dni = dni.toUpperCase();

        boolean isx = false, isy = false, isz = false;

        int nIdx = 0;

        // A NIE prefix X, Y or Z is replaced by the digit 0, 1 or 2 in front of the number, then
        // the ordinary DNI check follows.
        if (dni.toUpperCase().startsWith("X")) {
            isx = true;
            nIdx = 0;
        }

        if (dni.toUpperCase().startsWith("Y")) {
            isy = true;
            nIdx = 1;
        }

        if (dni.toUpperCase().startsWith("Z")) {
            isz = true;
            nIdx = 2;
        }

        String sNum;

        if (isx || isy || isz)
            sNum = dni.substring(1);
        else
            sNum = dni;

        // The pattern needs 1–8 digits followed by one control letter, and matches() requires the
        // whole string to fit. A NIE such as X1234567L therefore becomes "01234567" before the
        // modulo.
        Pattern p = Pattern.compile("(\\d{1,8})([TRWAGMYFPDXBNJZSQVHLCKE])");

        Matcher m = p.matcher(sNum);
        if (m.matches()) {
            String letra = m.group(2);
            String letras = "TRWAGMYFPDXBNJZSQVHLCKE";
            // There are at most 9 digits, the largest being 299999999, which fits in an int.
            int dniConNie = Integer.parseInt(Integer.toString(nIdx) + m.group(1));
            // The remainder 0–22 indexes the 23-letter table. For example, 12345678 % 23 = 14,
            // which gives 'Z', so 12345678Z is valid.
            int index = dniConNie % 23;
            String reference = letras.substring(index, index + 1);

            if (reference.equalsIgnoreCase(letra)) {
                validacion = true;
            }
        }
        return validacion;
    }

    /**
     * Valida el NIE pasado
     *
     * @param nie string con el nie a validar
     * @return boolean - devuelve true si nie es valido
     */
    public static boolean NIEvalidation(String nie) {
        return DNIvalidation(nie);
    }

    /**
     * Generate the app rating preferences
     *
     * @param ctx          - Context
     * @param launchTimes  - Times to display the rate app after each
     * @param installDays  - Number of days since the install of the app
     * @param showNever    - To show never again the check
     * @param appName      - App name
     * @param menssage     - Message that displayed within the dialog
     * @param rateButoon   - Text to describe the positive option
     */
    public static void configRateMyApp(Context ctx, int launchTimes, int installDays, boolean showNever, String appName, String menssage, String rateButoon) {
        AppRate.displayAsk2Rate(ctx, launchTimes, installDays, showNever, appName, menssage, rateButoon);
    }

    /**
     * Generate the app rating preferences
     *
     * @param ctx                  - Context
     * @param launchTimes          - Times to display the rate app after each
     * @param installDays          - Number of days since the install of the app
     * @param showNever            - To show never again the check
     * @param appName                 - Nombre de la app
     * @param menssage             - Message that is displayed within the dialog
     * @param rateButoon           - Text to describe the positive option
     * @param nombreMostrar        - Text that be shown after the rating string Ejemplo: Te gusto la app? Danos tu opinion!
     */
    public static void configRateMyAppWithCustomTitle(Context ctx, int launchTimes, int installDays, boolean showNever, String appName, String menssage, String rateButoon, String nombreMostrar) {
        AppRate.displayAsk2RateWithCustomTitle(ctx, launchTimes, installDays, showNever, appName, menssage, rateButoon, nombreMostrar);
    }

    /**
     * Function that is responsible to increase the number of times that the app is being used.
     *
     * @param ctx - Context
     */
    public static void increasesAppUsedToRate(Context ctx) {
        AppRate.increaseAppUsed(ctx);
    }

    /**
     * get the current geo location, throws BZLocationException if neither gps nor network provider is enabled
     * <b>Doesn't check permissions!</b>
     *
     * @param ctx               Context
     * @param locationListener Listener with the result of the request
     */
    public static void myGeoLocation(Context ctx, LocationListener locationListener) throws BZLocationException {

        // The last known location is delivered at once if there is one (network first, then GPS),
        // and then fresh updates are requested. The listener may therefore be called more than
        // once.
        LocationManager locationManager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            throw new BZLocationException("Location provider not enabled");
        }

        if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
            locationListener.onLocationChanged(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        } else if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
            locationListener.onLocationChanged(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        Localizator localizador = new Localizator(ctx);
        localizador.localizate(locationListener);
    }

    /**
     * Return the distance between two locations in the selected units.
     *
     * @param ctx         Context
     * @param loc1      Location 1
     * @param loc2      Location 2
     * @param unitType Units for the distance can be:
     *                 "K" Kilometers (Localizator.KILOMETRES)
     *                 "M" Miles (Localizator.MILES)
     * @return distance or -1 if it can't be calculated.
     */

    public static double calculateLocationsDistance(Context ctx, Location loc1, Location loc2, String unitType) {
        return Localizator.calculateDistance(loc1, loc2, unitType);
    }

    /**
     * Return the distance between two locations in the selected units.
     *
     * @param ctx         Context
     * @param lat1  	Location 1 latitude
     * @param lng1  	Location 1 longitude
     * @param lat2  	Location 2 latitude
     * @param lng2  	Location 2 longitude
     * @param unitType Units for the distance can be:
     *                 "K" Kilometers (Localizator.KILOMETRES)
     *                 "M" Miles (Localizator.MILES)
     * @return distance or -1 if it can't be calculated.
     */

    public static double calculateLocationsDistance (Context ctx, double lat1, double lng1,double lat2, double lng2 , String unitType ) {
        // The provider name is empty because these Locations carry only coordinates for the
        // distance formula.
        Location loc1 = new Location("");
        loc1.setLongitude(lng1);
        loc1.setLatitude(lat1);

        Location loc2 = new Location("");
        loc2.setLongitude(lng2);
        loc2.setLatitude(lat2);

        return GalveDex.calculateLocationsDistance(ctx,loc1,loc2,unitType);
    }

    /**
     * Return the distance between two locations in Kilometres
     *
     * @param ctx         Context
     * @param loc1      Location 1
     * @param loc2      Location 2
     * @return distance or -1 if it can't be calculated.
     */

    public static double calculateLocationsDistance (Context ctx, Location loc1, Location loc2 ) {
        return GalveDex.calculateLocationsDistance(ctx,loc1,loc2, Localizator.KILOMETRES);
    }

    /**
     *
     * Return the distance between two locations in Kilometres
     *
     * @param ctx   Context
     * @param lat1  Location 1 latitude
     * @param lng1  Location 1 longitude
     * @param lat2  Location 2 latitude
     * @param lng2  Location 2 longitude
     *
     * @return distance or -1 if it can't be calculated.
     */
    public static double calculateLocationsDistance (Context ctx, double lat1, double lng1,double lat2, double lng2) {
        return GalveDex.calculateLocationsDistance(ctx,lat1,lng1,lat2,lng2, Localizator.KILOMETRES);
    }

    /**
     * Return the QR Url of the given String
     * @param dataToBeConverted - Text to be converted
     * @param sizeInPx - ImageSize, a square is generated
     * @return String with the URL of the image
     */
    public static String generateQR (String dataToBeConverted, int sizeInPx) {
        // The data is URL encoded, so characters such as '&' or spaces in it stay part of it.
        return "http://api.qrserver.com/v1/create-qr-code/?size="+sizeInPx+"x"+sizeInPx+"&data="+Uri.encode(dataToBeConverted);
    }

    /**
     * Return the QR Url of the given String
     * @param dataToBeConverted - Text to be converted
     * @return String with the URL of the image
     */
    public static String generateQR (String dataToBeConverted) {
        return GalveDex.generateQR(dataToBeConverted, 100);
    }

    /**
     * Capitalize the first letter of the string passed to the method
     *
     * @param cadena String that will be returned with a capital letter on the first character
     */
    public static String capitalizeFirstLetter(String cadena) {
        if (cadena == null) {
            return null;
        }
        if (cadena.length() == 0) {
            return "";
        }
        return cadena.substring(0, 1).toUpperCase() + cadena.substring(1);
    }

    /**
     * Obtains the contacts from the phonebook
     *
     * @param context - Activity Context
     * @param listener - ContactsListener instance.
     */
    public static void getContactsFromPhoneBook (Activity context,ContactsListener listener) {
        PhoneBookMethods.getPhonebookContacts(context, listener);
    }

    /**
     * Remove the accents or symbols from a string
     */
    public static String formalizeString(String cadena, Locale Language) {
        // NFD splits accented letters into a base letter plus a combining mark, and the marks are
        // then dropped as non-ASCII. For example, "á" becomes "a". Other non-ASCII characters are
        // removed entirely. The Locale argument is not used.
        cadena = Normalizer.normalize(cadena, Normalizer.Form.NFD);
        cadena = cadena.replaceAll("[^\\p{ASCII}]", "");
        return cadena;
    }

    /**
     * get a displays width
     *
     * @param activity 	Activity
     *
     * @return int 	 	width Width of the screen.
     */
    public static int getScreenWidht(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point resolucion = new Point();
        display.getSize(resolucion);
        return resolucion.x;
    }

    /**
     * get a displays height
     * @param activity 	Activity
     * @return int 	 	height Height of the screen.
     */
    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point resolucion = new Point();
        display.getSize(resolucion);
        return resolucion.y;
    }

    /**
     * Return if the String email is a valid email. Returns true if it is an email
     */
    public static boolean checkEmail(String email) {
        // A null email throws NullPointerException here.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows the soft keyboard
     */
    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the soft keyboard
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Converts a string to a hash MD5
     */
    public static String md5 (String value) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            m.update(value.getBytes());
            byte[] digest = m.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i=0;i<digest.length;i++) {
                // Masking with 0xFF avoids negative hex for bytes above 127, and the padding keeps
                // two digits per byte. For example, 0x0A gives "0a", and the result is always 32
                // characters.
                String h = Integer.toHexString(0xFF & digest[i]);
                while (h.length()<2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        }catch (NoSuchAlgorithmException e) {
            LogBZ.printStackTrace(e);
            return "";
        }
    }

    /**
     * Print the key Hash of de app in LogCat
     */
    public static void printSignature(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is SHA-1. The Base64 result is printed per signing certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                LogBZ.d("KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogBZ.printStackTrace(e);
        } catch (NoSuchAlgorithmException e) {
            LogBZ.printStackTrace(e);
        }
    }

}
