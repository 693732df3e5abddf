/*
 * Holds typed references to the views of the fragment_setting_common layout (buttons, switches, a
 * spinner, divider views and text views) so a settings screen can read and change them directly.
 * inflate inflates the layout and hands its root to bind, and bind can also be called on a root
 * view obtained elsewhere. bind resolves twenty-nine children by resource id in a fixed order and
 * builds the holder only if all of them are present. Otherwise the first missing id is named in a
 * NullPointerException. The root is cast to ConstraintLayout and kept both as rootView and as
 * constraintLayout.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class FragmentSettingCommonBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; it is the same object as constraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAppUpdate;

  @NonNull
  public final Button buttonIPAuto;

  @NonNull
  public final Button buttonIPManual;

  @NonNull
  public final Button buttonLogSend;

  @NonNull
  public final Button buttonTest;

  /**
   * Declared as a Spinner, not a Button. bind assigns whatever view carries id buttonThema to this
   * type, so the layout must put a Spinner there.
   */
  @NonNull
  public final Spinner buttonThema;

  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clSystem;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Plain View with no widget type; bind finds it under the id line_horizontal_center, and lineIP
   * likewise comes from line_IP.
   */
  @NonNull
  public final View lineHorizontalCenter;

  @NonNull
  public final View lineIP;

  @NonNull
  public final View lineThema;

  @NonNull
  public final LinearLayout llThema;

  @NonNull
  public final LinearLayout llThema2;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Each of the four android.widget.Switch fields is looked up separately, and a view of another
   * class under these ids throws ClassCastException in bind.
   */
  @NonNull
  public final Switch switchCall;

  @NonNull
  public final Switch switchClose;

  @NonNull
  public final Switch switchKitchen;

  @NonNull
  public final Switch switchLogfile;

  @NonNull
  public final TextView tvDarkmodex;

  /**
   * tvIPAddress and tvIpAddressx are separate fields bound to the distinct ids R.id.tvIPAddress
   * and R.id.tvIpAddressx.
   */
  @NonNull
  public final TextView tvIPAddress;

  @NonNull
  public final TextView tvIpAddressx;

  @NonNull
  public final TextView tvLogSendx;

  @NonNull
  public final TextView tvMyIpAddress;

  @NonNull
  public final TextView tvMySSID;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvSystemX;

  @NonNull
  public final TextView tvThemaX;

  /**
   * Private, so instances come only from bind, which reaches this call only after all thirty-one
   * arguments are resolved.
   */
  private FragmentSettingCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAppUpdate, @NonNull Button buttonIPAuto, @NonNull Button buttonIPManual,
      @NonNull Button buttonLogSend, @NonNull Button buttonTest, @NonNull Spinner buttonThema,
      @NonNull ConstraintLayout clBody, @NonNull ConstraintLayout clSystem,
      @NonNull ConstraintLayout constraintLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View lineHorizontalCenter, @NonNull View lineIP, @NonNull View lineThema,
      @NonNull LinearLayout llThema, @NonNull LinearLayout llThema2,
      @NonNull ProgressBar progressbar, @NonNull ScrollView scrollView, @NonNull Switch switchCall,
      @NonNull Switch switchClose, @NonNull Switch switchKitchen, @NonNull Switch switchLogfile,
      @NonNull TextView tvDarkmodex, @NonNull TextView tvIPAddress, @NonNull TextView tvIpAddressx,
      @NonNull TextView tvLogSendx, @NonNull TextView tvMyIpAddress, @NonNull TextView tvMySSID,
      @NonNull TextView tvSystem, @NonNull TextView tvSystemX, @NonNull TextView tvThemaX) {
    this.rootView = rootView;
    this.buttonAppUpdate = buttonAppUpdate;
    this.buttonIPAuto = buttonIPAuto;
    this.buttonIPManual = buttonIPManual;
    this.buttonLogSend = buttonLogSend;
    this.buttonTest = buttonTest;
    this.buttonThema = buttonThema;
    this.clBody = clBody;
    this.clSystem = clSystem;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.lineHorizontalCenter = lineHorizontalCenter;
    this.lineIP = lineIP;
    this.lineThema = lineThema;
    this.llThema = llThema;
    this.llThema2 = llThema2;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.switchCall = switchCall;
    this.switchClose = switchClose;
    this.switchKitchen = switchKitchen;
    this.switchLogfile = switchLogfile;
    this.tvDarkmodex = tvDarkmodex;
    this.tvIPAddress = tvIPAddress;
    this.tvIpAddressx = tvIpAddressx;
    this.tvLogSendx = tvLogSendx;
    this.tvMyIpAddress = tvMyIpAddress;
    this.tvMySSID = tvMySSID;
    this.tvSystem = tvSystem;
    this.tvSystemX = tvSystemX;
    this.tvThemaX = tvThemaX;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against a
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent only so the root's layout params fit that container. The inflater is always told
   * not to attach, and the view is added manually when attachToParent is true, keeping root as the
   * inflated layout for bind. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static FragmentSettingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the id of the lookup just tried, so the exception names the first view that
   * fails. For example, if everything through buttonTest exists but buttonThema does not, the
   * message carries buttonThema's resource name and no later lookup runs.
   */
  @NonNull
  public static FragmentSettingCommonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break jumps past the return to the exception code; falling through to the return means
    // all twenty-nine lookups succeeded.
    missingId: {
      id = R.id.buttonAppUpdate;
      Button buttonAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonAppUpdate == null) {
        break missingId;
      }

      id = R.id.buttonIPAuto;
      Button buttonIPAuto = ViewBindings.findChildViewById(rootView, id);
      if (buttonIPAuto == null) {
        break missingId;
      }

      id = R.id.buttonIPManual;
      Button buttonIPManual = ViewBindings.findChildViewById(rootView, id);
      if (buttonIPManual == null) {
        break missingId;
      }

      id = R.id.buttonLogSend;
      Button buttonLogSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogSend == null) {
        break missingId;
      }

      id = R.id.buttonTest;
      Button buttonTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonTest == null) {
        break missingId;
      }

      id = R.id.buttonThema;
      // The result is cast to Spinner here, so a view of another class under this id throws
      // ClassCastException rather than the NullPointerException below.
      Spinner buttonThema = ViewBindings.findChildViewById(rootView, id);
      if (buttonThema == null) {
        break missingId;
      }

      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      id = R.id.clSystem;
      ConstraintLayout clSystem = ViewBindings.findChildViewById(rootView, id);
      if (clSystem == null) {
        break missingId;
      }

      // Not looked up, because this is the root itself; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.line_horizontal_center;
      // Found by the layout id line_horizontal_center, so a message for a missing view shows that
      // form, not the field name.
      View lineHorizontalCenter = ViewBindings.findChildViewById(rootView, id);
      if (lineHorizontalCenter == null) {
        break missingId;
      }

      id = R.id.line_IP;
      View lineIP = ViewBindings.findChildViewById(rootView, id);
      if (lineIP == null) {
        break missingId;
      }

      id = R.id.lineThema;
      View lineThema = ViewBindings.findChildViewById(rootView, id);
      if (lineThema == null) {
        break missingId;
      }

      id = R.id.llThema;
      LinearLayout llThema = ViewBindings.findChildViewById(rootView, id);
      if (llThema == null) {
        break missingId;
      }

      id = R.id.llThema2;
      LinearLayout llThema2 = ViewBindings.findChildViewById(rootView, id);
      if (llThema2 == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchCall;
      Switch switchCall = ViewBindings.findChildViewById(rootView, id);
      if (switchCall == null) {
        break missingId;
      }

      id = R.id.switchClose;
      Switch switchClose = ViewBindings.findChildViewById(rootView, id);
      if (switchClose == null) {
        break missingId;
      }

      id = R.id.switchKitchen;
      Switch switchKitchen = ViewBindings.findChildViewById(rootView, id);
      if (switchKitchen == null) {
        break missingId;
      }

      id = R.id.switchLogfile;
      Switch switchLogfile = ViewBindings.findChildViewById(rootView, id);
      if (switchLogfile == null) {
        break missingId;
      }

      id = R.id.tvDarkmodex;
      TextView tvDarkmodex = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkmodex == null) {
        break missingId;
      }

      id = R.id.tvIPAddress;
      TextView tvIPAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvIPAddress == null) {
        break missingId;
      }

      id = R.id.tvIpAddressx;
      TextView tvIpAddressx = ViewBindings.findChildViewById(rootView, id);
      if (tvIpAddressx == null) {
        break missingId;
      }

      id = R.id.tvLogSendx;
      TextView tvLogSendx = ViewBindings.findChildViewById(rootView, id);
      if (tvLogSendx == null) {
        break missingId;
      }

      id = R.id.tvMyIpAddress;
      TextView tvMyIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMyIpAddress == null) {
        break missingId;
      }

      id = R.id.tvMySSID;
      TextView tvMySSID = ViewBindings.findChildViewById(rootView, id);
      if (tvMySSID == null) {
        break missingId;
      }

      id = R.id.tvSystem;
      TextView tvSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvSystem == null) {
        break missingId;
      }

      id = R.id.tvSystemX;
      TextView tvSystemX = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemX == null) {
        break missingId;
      }

      id = R.id.tvThemaX;
      TextView tvThemaX = ViewBindings.findChildViewById(rootView, id);
      if (tvThemaX == null) {
        break missingId;
      }

      // The root appears twice, as rootView for getRoot and as constraintLayout.
      return new FragmentSettingCommonBinding((ConstraintLayout) rootView, buttonAppUpdate,
          buttonIPAuto, buttonIPManual, buttonLogSend, buttonTest, buttonThema, clBody, clSystem,
          constraintLayout, coordinatorLayout, lineHorizontalCenter, lineIP, lineThema, llThema,
          llThema2, progressbar, scrollView, switchCall, switchClose, switchKitchen, switchLogfile,
          tvDarkmodex, tvIPAddress, tvIpAddressx, tvLogSendx, tvMyIpAddress, tvMySSID, tvSystem,
          tvSystemX, tvThemaX);
    }
    // getResourceName gives the package:type/name text for the id; an id with no name makes it
    // throw Resources.NotFoundException instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
