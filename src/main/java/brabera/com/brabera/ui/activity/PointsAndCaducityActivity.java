/*
 * Shows the current user's expiring points in a list. configView asks UserController for them; on
 * success the returned list is stored and handed to a new ExpirePointsAdapter shown in a vertical
 * RecyclerView. The cancel button simply finishes the activity.
 */
package brabera.com.brabera.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.ExpirePointsResponse;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.model.ExpirePoint;
import brabera.com.brabera.model.User;
import brabera.com.brabera.ui.adapter.ExpirePointsAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointsAndCaducityActivity extends BaseActivity {
    private RecyclerView list;
    private ExpirePointsAdapter expirePointsAdapter;
    /**
     * Set only by the success callback and read by showList.
     */
    private List<ExpirePoint> expirePointsUserList;
    private User actualUser;
    
    
    public PointsAndCaducityActivity(){}

    public PointsAndCaducityActivity(User actualUser){
        this.actualUser = actualUser;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_points_and_caducity;
    }

    @Override
    protected void configView() {
        // The request is asynchronous, so the list appears later, when the callback runs, after
        // the button listener below is already attached.
        getExpirePointsForActualUser(this);
        $(R.id.cancel_button_expire_points).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getExpirePointsForActualUser(final BaseActivity baseActivity){
        UserController.getInstance().getExpirePointsForUser(this, new RestCallback<ExpirePointsResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }

            @Override
            public void success(ExpirePointsResponse expirePointsResponse, Response response) {
                super.success(expirePointsResponse, response);
                expirePointsUserList = expirePointsResponse.getExpirePoints();
                showList();
            }
        });
    }


    public void showList(){
        // The response can arrive after the user has closed the screen; building the list is
        // skipped in that case.
        if (!isFinishing()) {

            list = $(R.id.list_expired_points);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(llm);

            // A new layout manager and adapter are created each time showList runs.
            expirePointsAdapter = new ExpirePointsAdapter(this);

            expirePointsAdapter.setExpirePoints(expirePointsUserList);
            list.setAdapter(expirePointsAdapter);
        }
    }

    @SuppressWarnings("unused")
    public void addFakeExpirePointsToActualList(List<ExpirePoint> expirePoints){
        expirePoints.add(new ExpirePoint(new Date(),"34.0"));
    }

}
