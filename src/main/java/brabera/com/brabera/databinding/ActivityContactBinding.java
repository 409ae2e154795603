/*
 * Binds the activity_contact layout, exposing eight named children (four text inputs, two text
 * views, a button and a linear layout) as final typed fields beside the RelativeLayout root.
 * inflate creates the tree and hands it to bind. bind looks up each id in a fixed order and
 * constructs the binding only once all eight are found. A missing child ends the lookup at that
 * point with a NullPointerException naming the id, so a partly filled binding is never returned.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButtonContact;

  @NonNull
  public final LinearLayout contactCabecera;

  @NonNull
  public final EditText contactComentarios;

  @NonNull
  public final EditText contactEmail;

  /**
   * contactEnviar is typed as a TextView rather than a Button, so callers see only TextView
   * members on it.
   */
  @NonNull
  public final TextView contactEnviar;

  @NonNull
  public final EditText contactNombreCompleto;

  @NonNull
  public final EditText contactTelefono;

  @NonNull
  public final TextView textCaducidadPuntos;

  private ActivityContactBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButtonContact, @NonNull LinearLayout contactCabecera,
      @NonNull EditText contactComentarios, @NonNull EditText contactEmail,
      @NonNull TextView contactEnviar, @NonNull EditText contactNombreCompleto,
      @NonNull EditText contactTelefono, @NonNull TextView textCaducidadPuntos) {
    this.rootView = rootView;
    this.cancelButtonContact = cancelButtonContact;
    this.contactCabecera = contactCabecera;
    this.contactComentarios = contactComentarios;
    this.contactEmail = contactEmail;
    this.contactEnviar = contactEnviar;
    this.contactNombreCompleto = contactNombreCompleto;
    this.contactTelefono = contactTelefono;
    this.textCaducidadPuntos = textCaducidadPuntos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only contributes layout parameters; the optional
    // attach calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // Lookups run in the order below. For example, if both contact_email and contact_telefono
      // are absent, the message names contact_email, the earlier one, and later ids are not
      // checked.
      id = R.id.cancel_button_contact;
      Button cancelButtonContact = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonContact == null) {
        break missingId;
      }

      id = R.id.contact_cabecera;
      LinearLayout contactCabecera = ViewBindings.findChildViewById(rootView, id);
      if (contactCabecera == null) {
        break missingId;
      }

      id = R.id.contact_comentarios;
      EditText contactComentarios = ViewBindings.findChildViewById(rootView, id);
      if (contactComentarios == null) {
        break missingId;
      }

      id = R.id.contact_email;
      EditText contactEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactEmail == null) {
        break missingId;
      }

      id = R.id.contact_enviar;
      TextView contactEnviar = ViewBindings.findChildViewById(rootView, id);
      if (contactEnviar == null) {
        break missingId;
      }

      id = R.id.contact_nombre_completo;
      EditText contactNombreCompleto = ViewBindings.findChildViewById(rootView, id);
      if (contactNombreCompleto == null) {
        break missingId;
      }

      id = R.id.contact_telefono;
      EditText contactTelefono = ViewBindings.findChildViewById(rootView, id);
      if (contactTelefono == null) {
        break missingId;
      }

      id = R.id.text_caducidad_puntos;
      TextView textCaducidadPuntos = ViewBindings.findChildViewById(rootView, id);
      if (textCaducidadPuntos == null) {
        break missingId;
      }

      return new ActivityContactBinding((RelativeLayout) rootView, cancelButtonContact,
          contactCabecera, contactComentarios, contactEmail, contactEnviar, contactNombreCompleto,
          contactTelefono, textCaducidadPuntos);
    }
    // id still holds the last id tried, which is the one that failed, and getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
