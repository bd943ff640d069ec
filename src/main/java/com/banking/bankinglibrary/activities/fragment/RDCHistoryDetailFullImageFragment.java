/*
 * Shows one side of a deposited check full-screen, with the amount and posted date in a status
 * line, and lets the user switch sides, pan the picture and pinch-zoom it. onCreateView finds the
 * image, the two side buttons and the status text, and sends touches on the image to onTouch.
 * onActivityCreated reads the selected transaction and the requested side from the launching
 * intent, fills the status line, and calls showFrontImage or showBackImage. Both show methods
 * decode a Base64 image kept in the session's RDCGetImageDataContainer. onTouch runs a small
 * NONE/DRAG/ZOOM state machine held in fields, and works from a copy of the image matrix saved
 * when a gesture starts.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;
import app.codec.Base64Codec;
import app.device.DateDisplayUtils;
import app.device.TouchUtils;
import app.registry.SessionState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RDCHistoryDetailFullImageFragment extends BaseBankingController implements View.OnTouchListener {

    public ImageView mCheckImage;
    /**
     * Finger spacing measured when the second finger goes down; it is the divisor of the zoom
     * ratio during ACTION_MOVE.
     */
    public float pinchDistance;


    // These matrices will be used to move and zoom image
    public Matrix matrix = new Matrix();


    /**
     * Snapshot of the image matrix taken when a gesture starts. Each ACTION_MOVE rebuilds the
     * matrix from it, so every move applies the total offset or ratio since the gesture began
     * rather than adding to the last event.
     */
    public final Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Minimum spacing in pixels between two fingers for a pinch to enter ZOOM or to apply a scale.
     * It also keeps pinchDistance from being a tiny divisor.
     */
    private static final float TOUCH_TOLERANCE = 10;
    public int mode = NONE;


    // Remember some things for zooming
    public PointF pinchMidPoint = new PointF();
    /**
     * Horizontal scale of the FIT_CENTER matrix read on the first touch. The absolute zoom is kept
     * between this value and twice this value.
     */
    public float initialScale;

    public final PointF startPoint = new PointF();
    /**
     * Reusable buffer for the nine matrix entries read during zoom moves.
     */
    public final float[] matValues = new float[9];
    /**
     * Replaced on the first touch by three times initialScale. It is then used as the upper clamp
     * on each pinch ratio.
     */
    public float maxScale = 3f;
    public final float minScale = 0.2f;
    public float currentScale = 1f;
    public Button mFrontButton;
    public Button mBackButton;
    public TextView mStatus;
    /**
     * Makes onTouch read the starting matrix and the view size only once. By the first touch the
     * view has been laid out and the fit-center matrix is in place.
     */
    public boolean firstTouch = true;
    /**
     * Default pan limits. The first touch replaces both with a third of the view's width and
     * height.
     */
    public float maxXAxisTranslate = 500f;
    public float maxYAxisTranslate = 300f;
    /*sets back image from session container(RDCGetImageDataContainer)*/
    public final void showBackImage() {
        // Going back to FIT_CENTER discards any pan or zoom matrix that onTouch set, so a newly
        // shown side starts unzoomed.
        mCheckImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = null;

        final RDCGetImageDataContainer rdcGetImageDataContainer = (RDCGetImageDataContainer) SessionState
                .getInstance().getDataContainer(RDCGetImageDataContainer.class.getName());

        // If the container or the back image is absent, the shown image and the button states stay
        // as they were.
        if (rdcGetImageDataContainer != null && rdcGetImageDataContainer.getmBackImage() != null) {

            String backImage = rdcGetImageDataContainer.getmBackImage().getBytes();
            byte[] decode = Base64Codec.decode(backImage);
            // BitmapFactory returns null for bytes it cannot decode, and passing null to
            // setImageBitmap clears the image.
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

            mCheckImage.setImageBitmap(bitmap);

            // Only the button for the side not currently shown stays enabled.
            mFrontButton.setEnabled(true);

            mBackButton.setEnabled(false);
        }

    }

    /*sets front image from session container(RDCGetImageDataContainer)*/
    public final void showFrontImage() {
        mCheckImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = null;

        final RDCGetImageDataContainer rdcGetImageDataContainer = (RDCGetImageDataContainer) SessionState
                .getInstance().getDataContainer(RDCGetImageDataContainer.class.getName());

        if (rdcGetImageDataContainer != null && rdcGetImageDataContainer.getmFrontImage() != null) {

            String backImage = rdcGetImageDataContainer.getmFrontImage().getBytes();
            byte[] decode = Base64Codec.decode(backImage);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

            mCheckImage.setImageBitmap(bitmap);


            mBackButton.setEnabled(true);

            mFrontButton.setEnabled(false);
        }

    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back closes the hosting activity directly. All other keys go to the base controller.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isHeaderButtonAvailable()) {
            setHeaderButtonVisibility(0);
        }
        String amountText = "";
        String dateText = "";
        String amount = "";
        // Both extras come from the launching intent, so the intent must carry an extras bundle.
        RemoteDepositTransaction remoteDepositTransaction = (RemoteDepositTransaction) getActivityIntent().getExtras().get("RDC_SELECTED_TRANSACTION");
        RDCHistoryDetailFragment.CURRENT_CHECK_SIDE checkSide = (RDCHistoryDetailFragment.CURRENT_CHECK_SIDE) getActivityIntent().getExtras().get("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE");
        if (remoteDepositTransaction != null) {
            // The current amount takes precedence over the submitted amount. If both are null, the
            // amount stays empty and the status line shows only the date part.
            if (remoteDepositTransaction.getCurrentAmount() != null) {
                amount = amount + Utils.formatCurrency(remoteDepositTransaction.getCurrentAmount().getAmount());
            } else if (remoteDepositTransaction.getSubmittedAmount() != null) {
                amount = amount + Utils.formatCurrency(remoteDepositTransaction.getSubmittedAmount().getAmount());
            }
            Date enteredDate = remoteDepositTransaction.getTransactionDate();
            String dateString;
            if (enteredDate != null) {

                try {
                    // The date is formatted as "MMM dd" in US English, for example "Mar 05", and
                    // passed to DateDisplayUtils.formatPostedDate together with the Date. That
                    // call declares ParseException; when it is thrown, dateText stays empty.
                    dateString = new SimpleDateFormat("MMM dd", Locale.US).format(enteredDate);
                    // The leading " | " separates the date from the amount, giving text such as
                    // "<amount> | <posted label> <date>".
                    dateText = String.format(" | %s %s", Utils.getStringOrNull(R.string.Txt_chk_posted), DateDisplayUtils
                            .formatPostedDate(dateString, enteredDate));
                } catch (ParseException e) {
                    e.getMessage();
                    Utils.refreshLogSetting();
                }


            }

            if (!TextUtils.isEmpty(amount)) {
                amountText = amount;
            }

        }

        // With no transaction in the intent, both parts are empty and the status line is blank.
        mStatus.setText(amountText + dateText);


        // The fragment is the click listener for both buttons; onClick tells them apart by view
        // id.
        mFrontButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);

        // Any side other than CHECK_FRONT, including a missing extra that reads as null, shows the
        // back.
        if (checkSide == RDCHistoryDetailFragment.CURRENT_CHECK_SIDE.CHECK_FRONT) {
            showFrontImage();
        } else {
            showBackImage();

        }
    }


    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.rdc_front_button) {
            showFrontImage();
        } else if (id == R.id.rdc_back_button) {
            showBackImage();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(
                R.layout.rdc_check_history_detail_full_image_fragment, null);
        mCheckImage = (ImageView) rootView.findViewById(R.id.Img_checkImage_detail);
        mFrontButton = (Button) rootView.findViewById(R.id.rdc_front_button);
        mBackButton = (Button) rootView.findViewById(R.id.rdc_back_button);
        mStatus = (TextView) rootView.findViewById(R.id.rdc_fullimage_status);
        // Only the check image forwards touches. The buttons and status text keep their normal
        // handling.
        mCheckImage.setOnTouchListener(this);
        return rootView;
    }

    /*On touch of image, using matrix listions for actions and scales image */
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        ImageView view = (ImageView) v;

        // The matrix is read from the view on every event, so it reflects whatever was last
        // applied with setImageMatrix.
        matrix = mCheckImage.getImageMatrix();

        if (firstTouch) {
            final float[] floatValues = new float[9];
            matrix.getValues(floatValues);
            initialScale = floatValues[0];
            firstTouch = false;
            maxScale = initialScale * 3;

            Utils.refreshLogSetting();

            // The integer division happens before the value widens to float. A 1000-pixel-wide
            // view gives a limit of 333.
            maxXAxisTranslate = mCheckImage.getWidth() / 3;
            maxYAxisTranslate = mCheckImage.getHeight() / 3;
        }

        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A first finger saves the matrix and the touch point that every later DRAG move
                // is measured from.
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                Utils.refreshLogSetting();

                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchDistance = TouchUtils.spacing(event);
                Utils.refreshLogSetting();

                // Fingers 10 pixels apart or closer leave the mode at DRAG, so the pinch is
                // ignored.
                if (pinchDistance > TOUCH_TOLERANCE) {
                    savedMatrix.set(matrix);
                    pinchMidPoint = getPinchMidPoint(event);
                    mode = ZOOM;
                    Utils.refreshLogSetting();
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. A finger still down does not pan again until a
            // new ACTION_DOWN arrives.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                Utils.refreshLogSetting();

                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix = new Matrix();
                    matrix.set(savedMatrix);
                    final float[] values = new float[9];
                    matrix.getValues(values);
                    float transX = values[Matrix.MTRANS_X];
                    float transY = values[Matrix.MTRANS_Y];
                    // The new offset is the saved translation plus the finger's travel. It must
                    // stay within [limit - size, size - limit] on each axis. For a 900-pixel-wide
                    // view with a 300-pixel limit, X may range from -600 to 600. A move outside
                    // that range returns without setting a matrix, so the image stays where it
                    // last was.
                    if ((event.getX() + transX - startPoint.x) < (maxXAxisTranslate - mCheckImage.getWidth())
                            || (event.getX() + transX - startPoint.x + maxXAxisTranslate) > mCheckImage.getWidth()
                            || (event.getY() + transY - startPoint.y) < (maxYAxisTranslate - mCheckImage.getHeight())
                            || (event.getY() + transY - startPoint.y + maxYAxisTranslate) > mCheckImage.getHeight()) {
                        // ignore translation
                        return true;
                    } else {
                        matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                - startPoint.y);
                    }

                    // MATRIX scale type makes the ImageView use the supplied matrix instead of
                    // recomputing FIT_CENTER.
                    mCheckImage.setScaleType(ImageView.ScaleType.MATRIX);
                    mCheckImage.setImageMatrix(matrix);
                } else if (mode == ZOOM) {
                    final float newDist = TouchUtils.spacing(event);
                    Utils.refreshLogSetting();
                    matrix = new Matrix();
                    if (newDist > TOUCH_TOLERANCE) {
                        matrix.set(savedMatrix);
                        matrix.getValues(matValues);
                        float scale = matValues[Matrix.MSCALE_X];
                        Utils.refreshLogSetting();
                        // The ratio of current spacing to starting spacing is clamped to
                        // [minScale, maxScale]. Fingers that started 200 pixels apart and are now
                        // 300 apart give 1.5.
                        float scaleChange = (newDist / pinchDistance);
                        currentScale = Math.min(scaleChange, maxScale);
                        currentScale = Math.max(currentScale, minScale);
                        scale = matValues[Matrix.MSCALE_X];
                        Utils.refreshLogSetting();
                        scale = currentScale * matValues[Matrix.MSCALE_X];


                        // The resulting absolute scale must lie between initialScale and twice
                        // initialScale. With initialScale 0.5, a ratio of 1.5 gives 0.75 and is
                        // applied. A ratio of 2.5 gives 1.25 and is rejected, leaving the last
                        // applied zoom in place.
                        if (scale > (2 * initialScale) || scale < (initialScale)) {
                            return true;
                        }

                        // Scaling about the midpoint captured at pointer-down keeps the point
                        // between the fingers fixed on screen.
                        matrix.postScale(currentScale, currentScale, pinchMidPoint.x, pinchMidPoint.y);
                        mCheckImage.setScaleType(ImageView.ScaleType.MATRIX);
                        mCheckImage.setImageMatrix(matrix);


                    }
                }
                break;
        }
        // Every event is consumed so the image keeps receiving the rest of the gesture.
        return true;
    }

    // Determine the midpoint between the first two fingers
    private PointF getPinchMidPoint(final MotionEvent event) {

        PointF pointF = null;

        // With fewer than two pointers the first finger's position is returned. Otherwise pointers
        // 0 and 1 are averaged, so (100,200) and (300,400) give (200,300).
        int count = event.getPointerCount();

        if (count < 2) {
            pointF = new PointF(event.getX(0), event.getY(0));
        } else {
            final float x = event.getX(0) + event.getX(1);
            final float y = event.getY(0) + event.getY(1);
            pointF = new PointF();
            pointF.set(x / 2, y / 2);
        }

        return pointF;
    }
}
