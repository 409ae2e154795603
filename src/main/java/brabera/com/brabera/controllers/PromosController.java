/*
 * Singleton that wraps the promotions endpoints and keeps the last fetched promo list in memory.
 * getPromos stores the server list in the shared promos field and then updates the activity's
 * badge with getChangePointsPromosCount, which counts only entries whose origin is 1. setPromos
 * and addFakePromo replace that same field. changePoints, getPromoById and getConversionRate
 * forward the user's token to the service; changePoints goes through a wrapper that runs the base
 * callback before the caller's.
 */
package brabera.com.brabera.controllers;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestModel.ChangePointsRequest;
import brabera.com.brabera.api.requestResponse.promos.ChangePointsResponse;
import brabera.com.brabera.api.requestResponse.promos.ConversionRateResponse;
import brabera.com.brabera.api.requestResponse.promos.PromoByIdResponse;
import brabera.com.brabera.api.requestResponse.promos.PromosResponse;
import brabera.com.brabera.model.Promo;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PromosController
{
    private static PromosController ourInstance = new PromosController();
    /**
     * Null until getPromos succeeds or setPromos or addFakePromo sets it; read by
     * getChangePointsPromosCount.
     */
    private List<Promo> promos;

    public static PromosController getInstance()
    {
        return ourInstance;
    }

    public void setPromos(List<Promo> promos) {
        this.promos = promos;
    }

    private PromosController()
    {
    }

    /**
     * money is sent as a string built by float concatenation; for example, 5.0f becomes "5.0".
     */
    public void changePoints(final BaseActivity context, final float money, final RestCallback<ChangePointsResponse> callback)
    {
        context.getPansApplication().getService().changePoints(UserController.getInstance().getToken(context),
                new ChangePointsRequest("" + money),
                new RestCallback<ChangePointsResponse>()
                {
                    @Override
                    public void failure(RetrofitError error)
                    {
                        // The base RestCallback.failure runs first, and the caller is notified
                        // afterwards.
                        super.failure(error);
                        callback.failure(error);
                    }

                    @Override
                    public void success(ChangePointsResponse changePointsResponse, Response response)
                    {
                        super.success(changePointsResponse, response);
                        callback.success(changePointsResponse, response);
                    }
                });
    }

    /**
     * The caller is called back only after the cache and the badge are updated; on failure the
     * cached list is left as it was.
     */
    public void getPromos(final BaseActivity context, final RestCallback<PromosResponse> callback)
    {
        context.getPansApplication().getService()
                .getPromos(UserController.getInstance().getToken(context),
                        new RestCallback<PromosResponse>()
                {
                    @Override
                    public void failure(RetrofitError error)
                    {
                        super.failure(error);
                        callback.failure(error);
                    }

                    @Override
                    public void success(PromosResponse promosResponse, Response response)
                    {
                        super.success(promosResponse, response);
                        // The cache must be refreshed before the badge is recomputed, or the badge
                        // would show the count from the previous list.
                        promos = promosResponse.getPromos();
                        context.setBadgeCount(getChangePointsPromosCount());
                        callback.success(promosResponse, response);
                    }
                });
    }

    /**
     * Counts promos with origin 1; for example, origins [1, 2, 1] give 2. A null or empty list
     * gives 0.
     */
    public int getChangePointsPromosCount()
    {
        if (promos != null && promos.size() > 0)
        {
            List<Promo> aux = new ArrayList<>();
            for (Promo promo : promos)
            {
                if (promo.getOrigen() == 1)
                {
                    aux.add(promo);
                }
            }

            return aux.size();
        }
        else
        {
            return 0;
        }
    }

    /**
     * The id is passed through unchanged, and the result is not added to the cached list.
     */
    public void getPromoById(BaseActivity context, String id, RestCallback<PromoByIdResponse> callback)
    {
        context.getPansApplication().getService().getPromoById(UserController.getInstance().getToken(context), id, callback);
    }

    /**
     * The conversion rate is fetched on every call; nothing is cached.
     */
    public void getConversionRate(BaseActivity context, RestCallback<ConversionRateResponse> callback)
    {
        context.getPansApplication().getService().getConversionRate(UserController.getInstance().getToken(context), callback);
    }

    /**
     * Builds a single promo from a fixed JSON string with Gson and replaces the cached list with a
     * new list holding only that promo. It returns a separate list with the same promo, and any
     * previously fetched promos are dropped from the cache.
     */
    public List<Promo> addFakePromo()
    {
        List<Promo> fakeList = new ArrayList<>();
        Gson gson = new Gson();
        String jsonObject = "{\"Level\":\"0\",\"Caption\":\"MENÚ DEL DÍA 5,95€\",\"Description\":\"Hasta 31/07/20. Promoción no acumulable a otras promociones. No válido en: FCB, aeropuertos, Sierra Nevada, PC Villarroel, PC Tajo, AVE y PC Puigcerdá. El menú incluye: Bocadillo a escoger entre: British Bacon, Pechuga de Pollo, Bretón, Tortilla*,Crujiente Bacon o Serrano Brie. * Según disponibilidad del restaurante. \nIncluye patatas fritas y bebida medianas. Por 1€ adicional agranda tus patatas fritas y bebida. Máximo de 3 redenciones por día.\",\"QrPromo\":\"sPa3rGe34A0=BQglfWjLHwg=KmgWEw==\",\"UrlImage\":\"https://in.emma.io/messaging/img/545_coupon_20190118131426.jpeg\",\"MaxRedeems\":\"9999\",\"Origen\":\"1\",\"UrlQrImage\":\"https://webapp.backend.example/BackApp/Services//api/Promos/Promo/Qr?qr=sPa3rGe34A0%3dBQglfWjLHwg%3dKmgWEw%3d%3d\", \"UsedPoints\":\"10.0\", \"EurosDiscount\":\"0,10\"}";
        Promo promo = gson.fromJson(jsonObject, Promo.class);
        fakeList.add(promo);
        promos = new ArrayList<>();
        this.promos.addAll(fakeList);
        return fakeList;
    }

}
