/*
 * Connects the views of the activity_order_new layout to typed final fields so callers can reach
 * each widget without their own lookups. The inflate overloads build the view tree from
 * R.layout.activity_order_new and pass its root to bind. bind looks up every required child id in
 * a fixed order, stops at the first id that is absent and throws with that id's resource name;
 * otherwise it hands all the found views to the private constructor. The object then only holds
 * these references, and getRoot returns the top view for use with setContentView or a parent
 * container.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Each public field is final and set once in the constructor, so a binding always points at the
 * one view tree it was built from; to bind a different tree, call bind or inflate again and get a
 * new object.
 */
public final class ActivityOrderNewBinding implements ViewBinding {
  /**
   * Holds the same object as activityOrderNew, because bind casts the one rootView argument for
   * both; it stays private and is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other fields, this view is not found by id: bind casts the root it was given, so it
   * is always the top of the tree.
   */
  @NonNull
  public final ConstraintLayout activityOrderNew;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonAdultM;

  @NonNull
  public final Button buttonAdultW;

  /**
   * Typed as Spinner, like buttonClient, buttonLimit, buttonTemp and buttonWeather, even though
   * the name starts with button; calling Button-only code on it will not compile.
   */
  @NonNull
  public final Spinner buttonAge;

  @NonNull
  public final Button buttonAllocate;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonChildM;

  @NonNull
  public final Button buttonChildW;

  @NonNull
  public final Spinner buttonClient;

  @NonNull
  public final Spinner buttonLimit;

  @NonNull
  public final Button buttonNext;

  /**
   * An ImageButton rather than a Button, so text set through Button APIs does not apply here; the
   * same holds for buttonWifi.
   */
  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final Spinner buttonTemp;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final Spinner buttonWeather;

  /**
   * Bound from R.id.button_wifi, whose underscore form differs from this field's name, so
   * searching the layout for buttonWifi will not find it.
   */
  @NonNull
  public final ImageButton buttonWifi;

  /**
   * A FragmentContainerView found under the root; fragment transactions that target R.id.container
   * place their fragments inside this view.
   */
  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText editCustName;

  /**
   * Declared as plain View, as are the other line fields, so bind accepts any widget class
   * carrying this id without a narrowing cast.
   */
  @NonNull
  public final View lineAge;

  @NonNull
  public final View lineClient;

  @NonNull
  public final View lineLimit;

  @NonNull
  public final View lineTemp;

  @NonNull
  public final View lineWeather;

  /**
   * The ll fields are all LinearLayout; if the layout ever gives one of these ids to a different
   * container class, bind fails with a ClassCastException instead of reporting a missing id.
   */
  @NonNull
  public final LinearLayout llAdultM;

  @NonNull
  public final LinearLayout llAdultW;

  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final LinearLayout llAgex;

  @NonNull
  public final LinearLayout llChildM;

  @NonNull
  public final LinearLayout llChildW;

  @NonNull
  public final LinearLayout llClient;

  @NonNull
  public final LinearLayout llClientx;

  @NonNull
  public final LinearLayout llCustName;

  @NonNull
  public final LinearLayout llDummy;

  @NonNull
  public final LinearLayout llLimit;

  @NonNull
  public final LinearLayout llLimitx;

  @NonNull
  public final LinearLayout llTemp;

  @NonNull
  public final LinearLayout llTempx;

  @NonNull
  public final LinearLayout llWeather;

  @NonNull
  public final LinearLayout llWeatherx;

  /**
   * A ProgressBar that, like every field here, bind requires to be present; its visibility or
   * progress is left as the layout sets it.
   */
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  /**
   * The tv fields are all TextView, so EditText or Button views with these ids would also be
   * accepted, since both extend TextView.
   */
  @NonNull
  public final TextView tvAdultM;

  @NonNull
  public final TextView tvAdultW;

  @NonNull
  public final TextView tvAgeX;

  @NonNull
  public final TextView tvChildM;

  @NonNull
  public final TextView tvChildW;

  @NonNull
  public final TextView tvClientX;

  @NonNull
  public final TextView tvCustNamex;

  @NonNull
  public final TextView tvCustNamex2;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvLimitTime;

  @NonNull
  public final TextView tvLimitX;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvTempX;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeatherX;

  /**
   * Private, so the only way to obtain a binding is through bind or inflate; the argument order
   * must match the call in bind exactly, and because many arguments share a type, swapping two of
   * them would still compile and put the wrong view in a field.
   */
  private ActivityOrderNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityOrderNew, @NonNull ConstraintLayout body,
      @NonNull Button buttonAdd, @NonNull Button buttonAdultM, @NonNull Button buttonAdultW,
      @NonNull Spinner buttonAge, @NonNull Button buttonAllocate, @NonNull Button buttonBack,
      @NonNull Button buttonChildM, @NonNull Button buttonChildW, @NonNull Spinner buttonClient,
      @NonNull Spinner buttonLimit, @NonNull Button buttonNext,
      @NonNull ImageButton buttonOrderStop, @NonNull Spinner buttonTemp,
      @NonNull Button buttonUpdate, @NonNull Spinner buttonWeather,
      @NonNull ImageButton buttonWifi, @NonNull FragmentContainerView container,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull EditText editCustName,
      @NonNull View lineAge, @NonNull View lineClient, @NonNull View lineLimit,
      @NonNull View lineTemp, @NonNull View lineWeather, @NonNull LinearLayout llAdultM,
      @NonNull LinearLayout llAdultW, @NonNull LinearLayout llAge, @NonNull LinearLayout llAgex,
      @NonNull LinearLayout llChildM, @NonNull LinearLayout llChildW,
      @NonNull LinearLayout llClient, @NonNull LinearLayout llClientx,
      @NonNull LinearLayout llCustName, @NonNull LinearLayout llDummy,
      @NonNull LinearLayout llLimit, @NonNull LinearLayout llLimitx, @NonNull LinearLayout llTemp,
      @NonNull LinearLayout llTempx, @NonNull LinearLayout llWeather,
      @NonNull LinearLayout llWeatherx, @NonNull ProgressBar progressbar,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout toolbar,
      @NonNull ConstraintLayout toolbarBottom, @NonNull TextView tvAdultM,
      @NonNull TextView tvAdultW, @NonNull TextView tvAgeX, @NonNull TextView tvChildM,
      @NonNull TextView tvChildW, @NonNull TextView tvClientX, @NonNull TextView tvCustNamex,
      @NonNull TextView tvCustNamex2, @NonNull TextView tvDummy, @NonNull TextView tvLimitTime,
      @NonNull TextView tvLimitX, @NonNull TextView tvMessage, @NonNull TextView tvOrderNo,
      @NonNull TextView tvTempX, @NonNull TextView tvTitle, @NonNull TextView tvWeatherX) {
    // Stores the root for getRoot; the assignments below copy each located view into its field
    // without checking it again, relying on bind having already rejected nulls.
    this.rootView = rootView;
    this.activityOrderNew = activityOrderNew;
    this.body = body;
    this.buttonAdd = buttonAdd;
    this.buttonAdultM = buttonAdultM;
    this.buttonAdultW = buttonAdultW;
    this.buttonAge = buttonAge;
    this.buttonAllocate = buttonAllocate;
    this.buttonBack = buttonBack;
    this.buttonChildM = buttonChildM;
    this.buttonChildW = buttonChildW;
    this.buttonClient = buttonClient;
    this.buttonLimit = buttonLimit;
    this.buttonNext = buttonNext;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonTemp = buttonTemp;
    this.buttonUpdate = buttonUpdate;
    this.buttonWeather = buttonWeather;
    this.buttonWifi = buttonWifi;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.editCustName = editCustName;
    this.lineAge = lineAge;
    this.lineClient = lineClient;
    this.lineLimit = lineLimit;
    this.lineTemp = lineTemp;
    this.lineWeather = lineWeather;
    this.llAdultM = llAdultM;
    this.llAdultW = llAdultW;
    this.llAge = llAge;
    this.llAgex = llAgex;
    this.llChildM = llChildM;
    this.llChildW = llChildW;
    this.llClient = llClient;
    this.llClientx = llClientx;
    this.llCustName = llCustName;
    this.llDummy = llDummy;
    this.llLimit = llLimit;
    this.llLimitx = llLimitx;
    this.llTemp = llTemp;
    this.llTempx = llTempx;
    this.llWeather = llWeather;
    this.llWeatherx = llWeatherx;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvAdultM = tvAdultM;
    this.tvAdultW = tvAdultW;
    this.tvAgeX = tvAgeX;
    this.tvChildM = tvChildM;
    this.tvChildW = tvChildW;
    this.tvClientX = tvClientX;
    this.tvCustNamex = tvCustNamex;
    this.tvCustNamex2 = tvCustNamex2;
    this.tvDummy = tvDummy;
    this.tvLimitTime = tvLimitTime;
    this.tvLimitX = tvLimitX;
    this.tvMessage = tvMessage;
    this.tvOrderNo = tvOrderNo;
    this.tvTempX = tvTempX;
    this.tvTitle = tvTitle;
    this.tvWeatherX = tvWeatherX;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers can use
   * constraint-specific APIs on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root's XML layout parameters have no
   * parent to be resolved against; this suits setContentView, which supplies its own.
   */
  @NonNull
  public static ActivityOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachment is requested, so that attaching
    // happens in one place below; the parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_order_new, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise the addView call throws a
    // NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout: the cast at the start of the block throws
   * ClassCastException before any id is looked up, so a wrong root type never reaches the
   * missing-id message.
   */
  @NonNull
  public static ActivityOrderNewBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so after a break it still holds the id that failed;
    // it is assigned on every path that reaches the error code.
    int id;
    // A labeled block used in place of nested ifs: any failed lookup breaks out past the return,
    // and control falls through to the error handling after the block.
    missingId: {
      ConstraintLayout activityOrderNew = (ConstraintLayout) rootView;

      // The first lookup, so a layout that lacks several ids reports this one if it is among them;
      // the order of the steps below decides which id appears in the error message.
      id = R.id.body;
      // findChildViewById searches the views below rootView and returns null when none has the id;
      // the result is cast to the declared type on assignment.
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.buttonAdd;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonAdultM;
      Button buttonAdultM = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdultM == null) {
        break missingId;
      }

      id = R.id.buttonAdultW;
      Button buttonAdultW = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdultW == null) {
        break missingId;
      }

      // The first lookup assigned to a Spinner; a view with this id of another class would throw
      // ClassCastException here rather than take the missing-id path.
      id = R.id.buttonAge;
      Spinner buttonAge = ViewBindings.findChildViewById(rootView, id);
      if (buttonAge == null) {
        break missingId;
      }

      id = R.id.buttonAllocate;
      Button buttonAllocate = ViewBindings.findChildViewById(rootView, id);
      if (buttonAllocate == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonChildM;
      Button buttonChildM = ViewBindings.findChildViewById(rootView, id);
      if (buttonChildM == null) {
        break missingId;
      }

      id = R.id.buttonChildW;
      Button buttonChildW = ViewBindings.findChildViewById(rootView, id);
      if (buttonChildW == null) {
        break missingId;
      }

      id = R.id.buttonClient;
      Spinner buttonClient = ViewBindings.findChildViewById(rootView, id);
      if (buttonClient == null) {
        break missingId;
      }

      id = R.id.buttonLimit;
      Spinner buttonLimit = ViewBindings.findChildViewById(rootView, id);
      if (buttonLimit == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      id = R.id.buttonTemp;
      Spinner buttonTemp = ViewBindings.findChildViewById(rootView, id);
      if (buttonTemp == null) {
        break missingId;
      }

      id = R.id.buttonUpdate;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.buttonWeather;
      Spinner buttonWeather = ViewBindings.findChildViewById(rootView, id);
      if (buttonWeather == null) {
        break missingId;
      }

      // Looks up button_wifi rather than buttonWifi; renaming either the id in the layout or this
      // reference alone would send bind down the missing-id path.
      id = R.id.button_wifi;
      ImageButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.editCustName;
      EditText editCustName = ViewBindings.findChildViewById(rootView, id);
      if (editCustName == null) {
        break missingId;
      }

      // Because the target type is View, any view found with this id passes, and only its absence
      // can fail this step.
      id = R.id.lineAge;
      View lineAge = ViewBindings.findChildViewById(rootView, id);
      if (lineAge == null) {
        break missingId;
      }

      id = R.id.lineClient;
      View lineClient = ViewBindings.findChildViewById(rootView, id);
      if (lineClient == null) {
        break missingId;
      }

      id = R.id.lineLimit;
      View lineLimit = ViewBindings.findChildViewById(rootView, id);
      if (lineLimit == null) {
        break missingId;
      }

      id = R.id.lineTemp;
      View lineTemp = ViewBindings.findChildViewById(rootView, id);
      if (lineTemp == null) {
        break missingId;
      }

      id = R.id.lineWeather;
      View lineWeather = ViewBindings.findChildViewById(rootView, id);
      if (lineWeather == null) {
        break missingId;
      }

      id = R.id.llAdultM;
      LinearLayout llAdultM = ViewBindings.findChildViewById(rootView, id);
      if (llAdultM == null) {
        break missingId;
      }

      id = R.id.llAdultW;
      LinearLayout llAdultW = ViewBindings.findChildViewById(rootView, id);
      if (llAdultW == null) {
        break missingId;
      }

      id = R.id.llAge;
      LinearLayout llAge = ViewBindings.findChildViewById(rootView, id);
      if (llAge == null) {
        break missingId;
      }

      id = R.id.llAgex;
      LinearLayout llAgex = ViewBindings.findChildViewById(rootView, id);
      if (llAgex == null) {
        break missingId;
      }

      id = R.id.llChildM;
      LinearLayout llChildM = ViewBindings.findChildViewById(rootView, id);
      if (llChildM == null) {
        break missingId;
      }

      id = R.id.llChildW;
      LinearLayout llChildW = ViewBindings.findChildViewById(rootView, id);
      if (llChildW == null) {
        break missingId;
      }

      id = R.id.llClient;
      LinearLayout llClient = ViewBindings.findChildViewById(rootView, id);
      if (llClient == null) {
        break missingId;
      }

      id = R.id.llClientx;
      LinearLayout llClientx = ViewBindings.findChildViewById(rootView, id);
      if (llClientx == null) {
        break missingId;
      }

      id = R.id.llCustName;
      LinearLayout llCustName = ViewBindings.findChildViewById(rootView, id);
      if (llCustName == null) {
        break missingId;
      }

      id = R.id.llDummy;
      LinearLayout llDummy = ViewBindings.findChildViewById(rootView, id);
      if (llDummy == null) {
        break missingId;
      }

      id = R.id.llLimit;
      LinearLayout llLimit = ViewBindings.findChildViewById(rootView, id);
      if (llLimit == null) {
        break missingId;
      }

      id = R.id.llLimitx;
      LinearLayout llLimitx = ViewBindings.findChildViewById(rootView, id);
      if (llLimitx == null) {
        break missingId;
      }

      id = R.id.llTemp;
      LinearLayout llTemp = ViewBindings.findChildViewById(rootView, id);
      if (llTemp == null) {
        break missingId;
      }

      id = R.id.llTempx;
      LinearLayout llTempx = ViewBindings.findChildViewById(rootView, id);
      if (llTempx == null) {
        break missingId;
      }

      id = R.id.llWeather;
      LinearLayout llWeather = ViewBindings.findChildViewById(rootView, id);
      if (llWeather == null) {
        break missingId;
      }

      id = R.id.llWeatherx;
      LinearLayout llWeatherx = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherx == null) {
        break missingId;
      }

      // Requires the progress bar even though the code here never changes it; removing it from the
      // layout makes every bind call throw.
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

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBottom;
      ConstraintLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.tvAdultM;
      TextView tvAdultM = ViewBindings.findChildViewById(rootView, id);
      if (tvAdultM == null) {
        break missingId;
      }

      id = R.id.tvAdultW;
      TextView tvAdultW = ViewBindings.findChildViewById(rootView, id);
      if (tvAdultW == null) {
        break missingId;
      }

      id = R.id.tvAgeX;
      TextView tvAgeX = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeX == null) {
        break missingId;
      }

      id = R.id.tvChildM;
      TextView tvChildM = ViewBindings.findChildViewById(rootView, id);
      if (tvChildM == null) {
        break missingId;
      }

      id = R.id.tvChildW;
      TextView tvChildW = ViewBindings.findChildViewById(rootView, id);
      if (tvChildW == null) {
        break missingId;
      }

      id = R.id.tvClientX;
      TextView tvClientX = ViewBindings.findChildViewById(rootView, id);
      if (tvClientX == null) {
        break missingId;
      }

      id = R.id.tvCustNamex;
      TextView tvCustNamex = ViewBindings.findChildViewById(rootView, id);
      if (tvCustNamex == null) {
        break missingId;
      }

      id = R.id.tvCustNamex2;
      TextView tvCustNamex2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCustNamex2 == null) {
        break missingId;
      }

      id = R.id.tvDummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tvLimitTime;
      TextView tvLimitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitTime == null) {
        break missingId;
      }

      id = R.id.tvLimitX;
      TextView tvLimitX = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitX == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvTempX;
      TextView tvTempX = ViewBindings.findChildViewById(rootView, id);
      if (tvTempX == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The last required lookup; reaching the return below means every id was found and every
      // local is non-null.
      id = R.id.tvWeatherX;
      TextView tvWeatherX = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherX == null) {
        break missingId;
      }

      // Passes rootView cast twice, once as the private root and once as activityOrderNew inside
      // the list, so both fields refer to one object; the arguments follow the constructor's
      // parameter order one for one.
      return new ActivityOrderNewBinding((ConstraintLayout) rootView, activityOrderNew, body,
          buttonAdd, buttonAdultM, buttonAdultW, buttonAge, buttonAllocate, buttonBack,
          buttonChildM, buttonChildW, buttonClient, buttonLimit, buttonNext, buttonOrderStop,
          buttonTemp, buttonUpdate, buttonWeather, buttonWifi, container, coordinatorLayout,
          editCustName, lineAge, lineClient, lineLimit, lineTemp, lineWeather, llAdultM, llAdultW,
          llAge, llAgex, llChildM, llChildW, llClient, llClientx, llCustName, llDummy, llLimit,
          llLimitx, llTemp, llTempx, llWeather, llWeatherx, progressbar, scrollView, toolbar,
          toolbarBottom, tvAdultM, tvAdultW, tvAgeX, tvChildM, tvChildW, tvClientX, tvCustNamex,
          tvCustNamex2, tvDummy, tvLimitTime, tvLimitX, tvMessage, tvOrderNo, tvTempX, tvTitle,
          tvWeatherX);
    }
    // Reached only through a break, so id holds the failed lookup's id. getResourceName returns
    // the full package:type/entry form, e.g. a missing body gives "<package>:id/body", and it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so callers catching missing
    // views must catch that type; no partial binding is returned or kept.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
