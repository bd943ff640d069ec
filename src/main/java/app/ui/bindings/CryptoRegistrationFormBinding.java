/*
 * Inflates view_crypto_registration into a parent and passes thirty ids, in a fixed order, with
 * the root to o_2.x; every result must be non-null. The binding keeps twenty-one of them: two
 * RadioGroups, four RadioButtons, two alert images, the question, subtext and warning texts,
 * accept and decline buttons, and the subtitle, title background, learn-more, terms and disclaimer
 * views. A labeled block stops at the first null result, and a NullPointerException names that id.
 * The root must also cast to NestedScrollView before the binding is returned.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;

public final class CryptoRegistrationFormBinding {
  /**
   * Button here is the app's widget from com.banking.core.ui.widgets, not android.widget.Button,
   * and the same holds for declineButton.
   */
  @NonNull
  public final Button acceptButton;

  @NonNull
  public final TextView ageQuestion;

  @NonNull
  public final TextView ageQuestionSubtext;

  @NonNull
  public final TextView ageWarningText;

  @NonNull
  public final ImageView alertImage;

  /**
   * alertImageSecond is filled from the alertImage2 id; likewise radioGroupSecond, radioNoSecond
   * and radioYesSecond come from radioGroup2, radio_no2 and radio_yes2. Match fields to ids
   * through inflate, not by name.
   */
  @NonNull
  public final ImageView alertImageSecond;

  @NonNull
  public final TextView backupWithholdingQuestion;

  @NonNull
  public final TextView backupWithholdingSubtext;

  @NonNull
  public final TextView backupWithholdingWarningText;

  @NonNull
  public final TextView cryptoRegistrationSubtitle;

  /**
   * Typed as ConstraintLayout, so inflate casts the result for
   * crypto_registration_title_background to that type.
   */
  @NonNull
  public final ConstraintLayout cryptoRegistrationTitleBackground;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final TextView learnMoreText;

  /**
   * Both RadioGroups and all four RadioButtons are kept as separate fields; the binding does not
   * record which buttons sit in which group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioGroup radioGroupSecond;

  @NonNull
  public final RadioButton radioNo;

  @NonNull
  public final RadioButton radioNoSecond;

  @NonNull
  public final RadioButton radioYes;

  @NonNull
  public final RadioButton radioYesSecond;

  @NonNull
  public final TextView signupDisclaimer;

  @NonNull
  public final TextView termsText;

  public CryptoRegistrationFormBinding(@NonNull Button acceptButton, @NonNull TextView ageQuestion,
      @NonNull TextView ageQuestionSubtext, @NonNull TextView ageWarningText,
      @NonNull ImageView alertImage, @NonNull ImageView alertImageSecond,
      @NonNull TextView backupWithholdingQuestion, @NonNull TextView backupWithholdingSubtext,
      @NonNull TextView backupWithholdingWarningText, @NonNull TextView cryptoRegistrationSubtitle,
      @NonNull ConstraintLayout cryptoRegistrationTitleBackground, @NonNull Button declineButton,
      @NonNull TextView learnMoreText, @NonNull RadioGroup radioGroup,
      @NonNull RadioGroup radioGroupSecond, @NonNull RadioButton radioNo,
      @NonNull RadioButton radioNoSecond, @NonNull RadioButton radioYes,
      @NonNull RadioButton radioYesSecond, @NonNull TextView signupDisclaimer,
      @NonNull TextView termsText) {
    this.acceptButton = acceptButton;
    this.ageQuestion = ageQuestion;
    this.ageQuestionSubtext = ageQuestionSubtext;
    this.ageWarningText = ageWarningText;
    this.alertImage = alertImage;
    this.alertImageSecond = alertImageSecond;
    this.backupWithholdingQuestion = backupWithholdingQuestion;
    this.backupWithholdingSubtext = backupWithholdingSubtext;
    this.backupWithholdingWarningText = backupWithholdingWarningText;
    this.cryptoRegistrationSubtitle = cryptoRegistrationSubtitle;
    this.cryptoRegistrationTitleBackground = cryptoRegistrationTitleBackground;
    this.declineButton = declineButton;
    this.learnMoreText = learnMoreText;
    this.radioGroup = radioGroup;
    this.radioGroupSecond = radioGroupSecond;
    this.radioNo = radioNo;
    this.radioNoSecond = radioNoSecond;
    this.radioYes = radioYes;
    this.radioYesSecond = radioYesSecond;
    this.signupDisclaimer = signupDisclaimer;
    this.termsText = termsText;
  }

  /**
   * Returns a binding only when all thirty results are non-null and the root is a
   * NestedScrollView; otherwise it throws with the root already added to parent.
   */
  @NonNull
  public static CryptoRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With attachToRoot false, parent supplies layout parameters without attaching; addView then
    // appends the root as parent's last child, before any check runs.
    View root = inflater.inflate(R.layout.view_crypto_registration, parent, false);
    parent.addView(root);
    // id is overwritten before each check, so when a break fires it still holds the failing id.
    // Example: if the result for radio_no2 is null, the message carries the full resource name of
    // radio_no2 and the later checks are skipped.
    int id;
    missingId: {
      // When several ids give null, only the first in this order is reported, so reordering these
      // blocks changes which id the error names.
      id = R.id.accept_button;
      Button acceptButton = (Button) androidx.activity.o_2.x(id, root);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.age_question;
      TextView ageQuestion = (TextView) androidx.activity.o_2.x(id, root);
      if (ageQuestion == null) {
        break missingId;
      }

      id = R.id.age_question_subtext;
      TextView ageQuestionSubtext = (TextView) androidx.activity.o_2.x(id, root);
      if (ageQuestionSubtext == null) {
        break missingId;
      }

      id = R.id.age_warning_text;
      TextView ageWarningText = (TextView) androidx.activity.o_2.x(id, root);
      if (ageWarningText == null) {
        break missingId;
      }

      id = R.id.alertImage;
      ImageView alertImage = (ImageView) androidx.activity.o_2.x(id, root);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.alertImage2;
      ImageView alertImage2 = (ImageView) androidx.activity.o_2.x(id, root);
      if (alertImage2 == null) {
        break missingId;
      }

      id = R.id.backup_withholding_question;
      TextView backupWithholdingQuestion = (TextView) androidx.activity.o_2.x(id, root);
      if (backupWithholdingQuestion == null) {
        break missingId;
      }

      id = R.id.backup_withholding_subtext;
      TextView backupWithholdingSubtext = (TextView) androidx.activity.o_2.x(id, root);
      if (backupWithholdingSubtext == null) {
        break missingId;
      }

      id = R.id.backup_withholding_warning_text;
      TextView backupWithholdingWarningText = (TextView) androidx.activity.o_2.x(id, root);
      if (backupWithholdingWarningText == null) {
        break missingId;
      }

      // bottom_guideline is checked but no field keeps it, so it must still give a non-null
      // result. The same holds for guideline2, learn_more_container, learn_more_image,
      // nydig_layout, question_1, question_2, section_header and title_icon.
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = (Guideline) androidx.activity.o_2.x(id, root);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.crypto_registration_subtitle;
      TextView cryptoRegistrationSubtitle = (TextView) androidx.activity.o_2.x(id, root);
      if (cryptoRegistrationSubtitle == null) {
        break missingId;
      }

      id = R.id.crypto_registration_title_background;
      ConstraintLayout cryptoRegistrationTitleBackground = (ConstraintLayout) androidx.activity.o_2.x(id, root);
      if (cryptoRegistrationTitleBackground == null) {
        break missingId;
      }

      id = R.id.decline_button;
      Button declineButton = (Button) androidx.activity.o_2.x(id, root);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = (Guideline) androidx.activity.o_2.x(id, root);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.learn_more_container;
      ConstraintLayout learnMoreContainer = (ConstraintLayout) androidx.activity.o_2.x(id, root);
      if (learnMoreContainer == null) {
        break missingId;
      }

      id = R.id.learn_more_image;
      ImageView learnMoreImage = (ImageView) androidx.activity.o_2.x(id, root);
      if (learnMoreImage == null) {
        break missingId;
      }

      // Of the three learn-more ids, only this text is kept in a field; the container and image
      // are required but dropped.
      id = R.id.learn_more_text;
      TextView learnMoreText = (TextView) androidx.activity.o_2.x(id, root);
      if (learnMoreText == null) {
        break missingId;
      }

      id = R.id.nydig_layout;
      ConstraintLayout nydigLayout = (ConstraintLayout) androidx.activity.o_2.x(id, root);
      if (nydigLayout == null) {
        break missingId;
      }

      id = R.id.question_1;
      ConstraintLayout question1 = (ConstraintLayout) androidx.activity.o_2.x(id, root);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question_2;
      ConstraintLayout question2 = (ConstraintLayout) androidx.activity.o_2.x(id, root);
      if (question2 == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = (RadioGroup) androidx.activity.o_2.x(id, root);
      if (radioGroup == null) {
        break missingId;
      }

      // Stored in the radioGroupSecond field; radio_no2 and radio_yes2 below feed radioNoSecond
      // and radioYesSecond the same way.
      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = (RadioGroup) androidx.activity.o_2.x(id, root);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.radio_no;
      RadioButton radioNo = (RadioButton) androidx.activity.o_2.x(id, root);
      if (radioNo == null) {
        break missingId;
      }

      id = R.id.radio_no2;
      RadioButton radioNo2 = (RadioButton) androidx.activity.o_2.x(id, root);
      if (radioNo2 == null) {
        break missingId;
      }

      id = R.id.radio_yes;
      RadioButton radioYes = (RadioButton) androidx.activity.o_2.x(id, root);
      if (radioYes == null) {
        break missingId;
      }

      id = R.id.radio_yes2;
      RadioButton radioYes2 = (RadioButton) androidx.activity.o_2.x(id, root);
      if (radioYes2 == null) {
        break missingId;
      }

      id = R.id.section_header;
      ConstraintLayout sectionHeader = (ConstraintLayout) androidx.activity.o_2.x(id, root);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.signup_disclaimer;
      TextView signupDisclaimer = (TextView) androidx.activity.o_2.x(id, root);
      if (signupDisclaimer == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = (TextView) androidx.activity.o_2.x(id, root);
      if (termsText == null) {
        break missingId;
      }

      // title_icon is the last of the thirty checks; passing it means every result was non-null.
      id = R.id.title_icon;
      ImageView titleIcon = (ImageView) androidx.activity.o_2.x(id, root);
      if (titleIcon == null) {
        break missingId;
      }

      // The root view is expected to be a NestedScrollView
      NestedScrollView scrollView = (NestedScrollView) root;
      // Reaching this return also means the NestedScrollView cast succeeded. The arguments follow
      // the constructor's order, with the locals named with a 2 in the Second slots.
      return new CryptoRegistrationFormBinding(acceptButton, ageQuestion,
          ageQuestionSubtext, ageWarningText, alertImage, alertImage2, backupWithholdingQuestion,
          backupWithholdingSubtext, backupWithholdingWarningText, cryptoRegistrationSubtitle,
          cryptoRegistrationTitleBackground, declineButton, learnMoreText, radioGroup, radioGroup2,
          radioNo, radioNo2, radioYes, radioYes2, signupDisclaimer, termsText);
    }
    // Reached only through a break, with id naming the first id whose result was null.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

}
