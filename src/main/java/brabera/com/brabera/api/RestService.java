/*
 * Declares the Retrofit interface for the backend: route prefixes are joined into endpoint paths
 * relative to the adapter's base URL, and each method binds one path to an HTTP verb, its request
 * parts and a typed response. Every method carries the two fixed provider and brand headers, and
 * many also take an Authorization value per call. No method returns a value; results arrive
 * through the RestCallback passed as the last argument.
 */
package brabera.com.brabera.api;

import brabera.com.brabera.api.requestModel.AddPointsAccordingToEventRequest;
import brabera.com.brabera.api.requestModel.AddPointsRequest;
import brabera.com.brabera.api.requestModel.ChangePasswordRequest;
import brabera.com.brabera.api.requestModel.ChangePointsRequest;
import brabera.com.brabera.api.requestModel.EmptyBody;
import brabera.com.brabera.api.requestModel.ProfileCompletedRequest;
import brabera.com.brabera.api.requestModel.RememberPasswordRequest;
import brabera.com.brabera.api.requestModel.SendContactFormRequest;
import brabera.com.brabera.api.requestModel.UpdateUserRequest;
import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.api.requestResponse.CreateAccountRequest;
import brabera.com.brabera.api.requestResponse.ExpirePointsResponse;
import brabera.com.brabera.api.requestResponse.InnovationsResponse;
import brabera.com.brabera.api.requestResponse.RestaurantsResponse;
import brabera.com.brabera.api.requestResponse.TokenResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.api.requestResponse.promos.ChangePointsResponse;
import brabera.com.brabera.api.requestResponse.promos.ConversionRateResponse;
import brabera.com.brabera.api.requestResponse.promos.PromoByIdResponse;
import brabera.com.brabera.api.requestResponse.promos.PromosResponse;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RestService {

    /* Routes*/
    String SECURITY = "/Security";
    /**
     * Each prefix starts with "/" and has no trailing slash, so plain concatenation gives single
     * separators, e.g. SERVICE + API + DEVICE + "/Keys" is "/Services/api/device/Keys".
     */
    String SERVICE = "/Services";
    String API = "/api";
    String DEVICE = "/device";
    /**
     * Holds two segments at once, so ADD_POINTS_USER becomes "/Services/api/Points/Add".
     */
    String POINTS = "/Points/Add";
    String POINTS_EXPIRE = "/Points/ExpirePoints";

    String ACCOUNT = "/Account";

    /* Headers*/
    String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Static headers use Retrofit's "Name:Value" form and are split at the colon into header name
     * and value.
     */
    String HEADER_PROVIDER = "X-EatOut-Provider:EXAMPLEPROVIDER YOUR_PROVIDER_KEY";
    String HEADER_BRAND = "X-EatOut-Brand:31";

    /* Endpoints */
    String TOKEN = SECURITY + "/Token";
    /**
     * Same path as TOKEN; a renewal differs from a login only in the form fields that
     * loginUserWithRefreshToken sends.
     */
    String TOKEN_FOR_RENEW_REFRESH_TOKEN = SECURITY + "/Token";
    String CREATE_ACCOUNT = SECURITY + API + ACCOUNT + "/Register";
    String UPDATE_USER = SERVICE + API + DEVICE + "/Keys";
    String FACEBOOK_LOGIN = SECURITY + API + ACCOUNT + "/FacebookLogin";
    String ADD_POINTS_USER = SERVICE + API + POINTS;
    String USER_INFO = SECURITY + API + ACCOUNT + "/User";
    String LOGOUT = SECURITY + API + ACCOUNT + "/Logout";
    String UNREGISTER_ACCOUNT = SECURITY + API + ACCOUNT + "/Unregister";
    String SEND_CONFIRM_ACCOUNT_EMAIL = SECURITY + API + ACCOUNT + "/SendConfirmation";
    /**
     * The query string is fixed inside the constant, so every getExpirePoints call requests
     * "/Services/api/Points/ExpirePoints?historico=true".
     */
    String EXPIRE_POINTS_USER = SERVICE + API + POINTS_EXPIRE  + "?historico=true";
    String SEND_PASSWORD = SECURITY + API + ACCOUNT + "/SendPassword";
    String RESTAURANTS = SERVICE + API + "/Stores" + "/All";
    String CHANGE_PASSWORD = SECURITY + API + ACCOUNT + "/ChangePassword";
    String SEND_CONTACT_FORM = SECURITY + API + ACCOUNT + "/SendContactForm";
    String GET_PROMOS = SERVICE + API + "/Promos" + "/All";
    String GET_PROMO_BY_ID = SERVICE + API + "/Promos" + "/{id}";
    String GET_CONVERSION_RATE = SERVICE + API + "/Promos" + "/ConversionRate";
    String CHANGE_POINTS = SERVICE + API + "/Promos" + "/Create";
    String INNOVATIONS = SERVICE + API + "/Innovations" + "/All";
    /**
     * This path and PROFILE_COMPLETED both resolve to "/Services/api/Events/Events"; the two POST
     * methods differ only in their request body type.
     */
    String ADD_POINTS_USER_ACCORDING_TO_EVENT = SERVICE + API + "/Events" + "/Events";
    String PROFILE_COMPLETED = SERVICE + API + "/Events" + "/Events";
    String PROMOS = SERVICE + API + "/Promos";

    /**
     * Form-encoded POST: grant_type, username and password go as URL-encoded body fields rather
     * than a converted object, and the reply is parsed as TokenResponse.
     */
    @FormUrlEncoded
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    @POST(TOKEN)
    void loginUser(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password, RestCallback<TokenResponse> callback);

    /**
     * Hits the same endpoint as loginUser; the caller supplies the grant type and the refresh
     * token as form fields.
     */
    @FormUrlEncoded
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    @POST(TOKEN_FOR_RENEW_REFRESH_TOKEN)
    void loginUserWithRefreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken, RestCallback<TokenResponse> callback);

    /**
     * Takes no Authorization header; the request object is serialized by the adapter's converter
     * and the reply is read as UserInfoResponse.
     */
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    @POST(CREATE_ACCOUNT)
    void createAccount(@Body CreateAccountRequest request, RestCallback<UserInfoResponse> callback);

    /**
     * The token argument becomes the Authorization header value exactly as passed, so any scheme
     * prefix must already be part of the string.
     */
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    @POST(UPDATE_USER)
    void updateUser(@Header(HEADER_AUTHORIZATION) String token, @Body UpdateUserRequest request, RestCallback<BaseResponse> callback);

    /**
     * The external login token travels as a query parameter, not a header, and EmptyBody serves as
     * the POST payload.
     */
    @POST(FACEBOOK_LOGIN)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void loginFacebook(@Query("token") String token, @Body EmptyBody emptyBody, RestCallback<TokenResponse> callback);

    @POST(ADD_POINTS_USER)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void addPointsUser(@Header(HEADER_AUTHORIZATION) String token, @Body AddPointsRequest request, RestCallback<BaseResponse> callback);

    /**
     * Takes no token, so restaurants are requested with only the fixed provider and brand headers.
     */
    @GET(RESTAURANTS)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void getRestaurants(RestCallback<RestaurantsResponse> callback);

    @GET(USER_INFO)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void getUserInfo(@Header(HEADER_AUTHORIZATION) String token, RestCallback<UserInfoResponse> callback);

    /**
     * Carries no data beyond the token; EmptyBody fills the POST body, as it does for
     * sendConfirmAccountEmail below.
     */
    @POST(LOGOUT)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void logout(@Header(HEADER_AUTHORIZATION) String token, @Body EmptyBody emptyBody, RestCallback<BaseResponse> callback);

    @POST(SEND_CONFIRM_ACCOUNT_EMAIL)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void sendConfirmAccountEmail(@Header(HEADER_AUTHORIZATION) String token, @Body EmptyBody emptyBody, RestCallback<BaseResponse> callback);

    /**
     * Authenticated GET whose historico flag comes from the EXPIRE_POINTS_USER constant, not from
     * a parameter.
     */
    @GET(EXPIRE_POINTS_USER)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void getExpirePoints(@Header(HEADER_AUTHORIZATION) String token, RestCallback<ExpirePointsResponse> callback);

    /**
     * Sent without an Authorization header; all input travels in the RememberPasswordRequest body.
     */
    @POST(SEND_PASSWORD)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void rememberPassword(@Body RememberPasswordRequest request, RestCallback<BaseResponse> callback);

    /**
     * Needs both the token header and a ChangePasswordRequest body; the reply is only a
     * BaseResponse.
     */
    @POST(CHANGE_PASSWORD)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void changePassword(@Header(HEADER_AUTHORIZATION) String token, @Body ChangePasswordRequest request, RestCallback<BaseResponse> callback);

    @POST(SEND_CONTACT_FORM)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void sendContactForm(@Header(HEADER_AUTHORIZATION) String token, @Body SendContactFormRequest request, RestCallback<BaseResponse> callback);

    @GET(GET_PROMOS)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void getPromos(@Header(HEADER_AUTHORIZATION) String token, RestCallback<PromosResponse> callback);

    /**
     * The id string is substituted into the path, so the caller picks the promo per call while
     * token and fixed headers stay the same.
     */
    @GET(GET_PROMO_BY_ID)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void getPromoById(@Header(HEADER_AUTHORIZATION) String token, @Path("id") String id, RestCallback<PromoByIdResponse> callback);

    @GET(GET_CONVERSION_RATE)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void getConversionRate(@Header(HEADER_AUTHORIZATION) String token, RestCallback<ConversionRateResponse> callback);

    /**
     * Posts the request to "/Services/api/Promos/Create" and reads the reply as
     * ChangePointsResponse rather than BaseResponse.
     */
    @POST(CHANGE_POINTS)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void changePoints(@Header(HEADER_AUTHORIZATION) String token, @Body ChangePointsRequest request, RestCallback<ChangePointsResponse> callback);

    @GET(INNOVATIONS)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void getInnovations(@Header(HEADER_AUTHORIZATION) String token, RestCallback<InnovationsResponse> callback);

    /**
     * Shares its URL with setProfileCompleted; the server sees the same endpoint and can tell them
     * apart only by the body.
     */
    @POST(ADD_POINTS_USER_ACCORDING_TO_EVENT)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void addPointsUserAccordingToEvent(@Header(HEADER_AUTHORIZATION) String token, @Body AddPointsAccordingToEventRequest request, RestCallback<BaseResponse> callback);

    /**
     * Posts a ProfileCompletedRequest to the events endpoint with the caller's token; the reply is
     * a BaseResponse.
     */
    @POST(PROFILE_COMPLETED)
    @Headers({HEADER_PROVIDER, HEADER_BRAND})
    void setProfileCompleted(@Header(HEADER_AUTHORIZATION) String token, @Body ProfileCompletedRequest request, RestCallback<BaseResponse> callback);
}
