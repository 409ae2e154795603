package brabera.com.brabera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.controllers.UserController;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the fragments: inflates onResLayout and runs onCreateOnlyOne once for each view it
 * inflates.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Kept from onAttach so isPans keeps working once getActivity is null.
     */
    private PansApplication application;
    /**
     * The last view onCreateOnlyOne ran for. A view recreated after onDestroyView, e.g. on return
     * from the back stack, is a different object and runs it again.
     */
    private View initialisedView;

    protected abstract int onResLayout();

    /**
     * Runs once per inflated view, after inflation; $() already finds its views.
     */
    protected abstract void onCreateOnlyOne();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        application = (PansApplication) context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(onResLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Compared by reference: only a different view object counts as new.
        if (initialisedView != view) {
            initialisedView = view;
            onCreateOnlyOne();
        }
    }

    /**
     * findViewById on this fragment's view; null without a view or when the id is not in it.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return getView() != null ? (T) getView().findViewById(id) : null;
    }

    /**
     * Null once the fragment is detached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Also answers after detach: the application is kept from onAttach.
     */
    public boolean isPans() {
        // Needs onAttach to have run at least once; before that, application is null.
        return application.isPans();
    }

    /**
     * Tells the user to confirm the e-mail first, and offers to send the confirmation e-mail again.
     */
    public void showNeedToConfirmEmailAlert(int messageResId) {
        // The activity is captured here, so the request's callbacks still reach it if this
        // fragment detaches meanwhile.
        final BaseActivity activity = getBaseActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(messageResId)
                .setPositiveButton(R.string.confirm_email_resend, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed in both callbacks, whatever the outcome.
                        activity.showProgressDialog();
                        UserController.getInstance().sendConfirmAccountEmail(activity, new RestCallback<BaseResponse>() {
                            @Override
                            public void success(BaseResponse baseResponse, Response response) {
                                // super.success clears the kept error and logs the call.
                                super.success(baseResponse, response);
                                activity.dismissProgressDialog();
                                // The request can end after the user has left, so no message is
                                // shown on a finishing activity.
                                if (!activity.isFinishing()) {
                                    activity.showMessage(activity.getString(R.string.confirm_email_sent));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Must run before showErrorMessage, because it keeps the error the
                                // message is read from.
                                super.failure(error);
                                activity.dismissProgressDialog();
                                if (!activity.isFinishing()) {
                                    showErrorMessage(activity);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.confirm_email_close, null)
                .show();
    }
}
