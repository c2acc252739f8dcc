/*
 * Declares the Retrofit calls that fetch or submit currency and operation lists, and each returned
 * Call decodes its reply into a List of one of the imported model types. Most GETs take no
 * arguments, while five build a six-field query string. Each POST serializes one model object as
 * the body. A returned Call runs only once, through execute() or enqueue(), so repeating a request
 * needs clone(). The paths have no leading slash, so they resolve beneath the base URL's own path.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.Ajnk;
import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.NEmbl;
import com.bravovex.AlameryEx.Models.Oprat;
import com.bravovex.AlameryEx.Models.opraty;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CurrencyService {
    /**
     * get2, get2newhh and get2o are the parameterless currency GETs. They differ only in path and
     * all decode to List<CurrencyModel>.
     */
    @GET("Currency/get2")
    Call<List<CurrencyModel>> getCurrency();
    @GET("Currency/get2newhh")
    Call<List<CurrencyModel>> getCurrencynhh();
    /**
     * A single CurrencyModel goes out as the body, yet the reply is parsed as a list of the same
     * type rather than one object.
     */
    @POST("Currency/get2regis")
    Call<List<CurrencyModel>> getCurrencyregis(@Body CurrencyModel currencyModeld);
    @GET("Currency/get2o")
    Call<List<CurrencyModel>> getCuro();
    /**
     * The Ajnk POSTs send one Ajnk as the body and decode a list of Ajnk. Only the path tells them
     * apart.
     */
    @POST("Currency/set1254mbln")
    Call<List<Ajnk>> getCurrec(@Body Ajnk currencyRequest);
    @POST("Currency/set1254mblntam")
    Call<List<Ajnk>> getCurrectam(@Body Ajnk currencyRequest);
    @POST("Currency/ppkset1254mblnm")
    Call<List<Ajnk>> ppkset1254mblnm(@Body Ajnk currencyRequest);
    /**
     * NEmbl is both the request body and the list element type for this POST and the next one.
     */
    @POST("Currency/set1254mblmt")
    Call<List<NEmbl>> getCurrenc(@Body NEmbl nEmbl);
    @POST("Currency/pplmset1254mblmtj")
    Call<List<NEmbl>> pplmset1254mblmtj(@Body NEmbl nEmbl);
    /**
     * Each of the five query methods puts these six parameters into the URL in declaration order.
     * For example, PROOCRGM=3 and PROHSABYR=2.5 give ?PROOCRGM=3&...&PROHSABYR=2.5&.... A null
     * String value drops its parameter from the URL, while the int and double can never be null
     * and are always sent.
     */
    @GET("Currency/set1254mblmttty")
    Call<List<NEmbl>> getCurrenctty(@Query("PROOCRGM") int PROOCRGM,
                                    @Query("PROTRIH") String PROTRIH,
                                    @Query("PROPIAN") String PROPIAN,
                                    @Query("PROHSABYR") double PROHSABYR,
                                    @Query("PROHSABTPP") String PROHSABTPP,
                                    @Query("PRORAMZAMLH") String PRORAMZAMLH);
    @GET("Currency/set1254mblmtttytam")
    Call<List<NEmbl>> getCurrencttytam(@Query("PROOCRGM") int PROOCRGM,
                                    @Query("PROTRIH") String PROTRIH,
                                    @Query("PROPIAN") String PROPIAN,
                                    @Query("PROHSABYR") double PROHSABYR,
                                    @Query("PROHSABTPP") String PROHSABTPP,
                                    @Query("PRORAMZAMLH") String PRORAMZAMLH);@GET("Currency/set1254mblmtttytamagma")
    Call<List<NEmbl>> getCurrencttytamagma(@Query("PROOCRGM") int PROOCRGM,
                                    @Query("PROTRIH") String PROTRIH,
                                    @Query("PROPIAN") String PROPIAN,
                                    @Query("PROHSABYR") double PROHSABYR,
                                    @Query("PROHSABTPP") String PROHSABTPP,
                                    @Query("PRORAMZAMLH") String PRORAMZAMLH);@GET("Currency/set1254mblmtttytamagmnna")
    Call<List<NEmbl>> getCurrencttytamama(@Query("PROOCRGM") int PROOCRGM,
                                    @Query("PROTRIH") String PROTRIH,
                                    @Query("PROPIAN") String PROPIAN,
                                    @Query("PROHSABYR") double PROHSABYR,
                                    @Query("PROHSABTPP") String PROHSABTPP,
                                    @Query("PRORAMZAMLH") String PRORAMZAMLH);@GET("Currency/set1254mblmtttytamqq")
    Call<List<NEmbl>> getCurrencttytamqq(@Query("PROOCRGM") int PROOCRGM,
                                    @Query("PROTRIH") String PROTRIH,
                                    @Query("PROPIAN") String PROPIAN,
                                    @Query("PROHSABYR") double PROHSABYR,
                                    @Query("PROHSABTPP") String PROHSABTPP,
                                    @Query("PRORAMZAMLH") String PRORAMZAMLH);
    @GET("Currency/set1254mblmtttyiouo")
    Call<List<NEmbl>> getCurrencttynew(NEmbl nEmbl);
    /**
     * These POSTs each send one operation model and read back a list of the same type, spread over
     * the Login, Rsi and MHML controllers.
     */
    @POST("Login/sndnmrtset5qstatRp")
    Call<List<opraty>> TraiopnnmRp(@Body opraty oneOpration);
    @POST("Rsi/nmrtset5qstatvnbnotyret")
    Call<List<opraty>> Transinnmnonot(@Body opraty oneOpration);
    /**
     * Transn is the only member here that uses Oprat rather than opraty for both its body and its
     * result.
     */
    @POST("Rsi/set5qstat")
    Call<List<Oprat>> Transn(@Body Oprat oneOpration);
    @POST("Rsi/nmrtset5qstat")
    Call<List<opraty>> Transnnm(@Body opraty oneOpration);
    /**
     * TransnnmRp, TransnnmRpp and TransnnmRppsd share one signature and differ only in the MHML
     * path suffix, so swapping two paths would change which handler runs without any compile
     * error.
     */
    @POST("MHML/nmrtset5qstatRp")
    Call<List<opraty>> TransnnmRp(@Body opraty oneOpration);
    @POST("MHML/nmrtset5qstatRpp")
    Call<List<opraty>> TransnnmRpp(@Body opraty oneOpration);
    @POST("MHML/nmrtset5qstatRppsd")
    Call<List<opraty>> TransnnmRppsd(@Body opraty oneOpration);
    @POST("Rsi/nmrtset5qstatvnb")
    Call<List<opraty>> Transnnmnot(@Body opraty oneOpration);
    /**
     * Unlike the NEmbl query methods above, this sends the NEmbl as a serialized body instead of
     * as URL parameters.
     */
    @POST("Currency/set1254mblmtn")
    Call<List<NEmbl>> getCurrencmtn(@Body NEmbl nEmbl);
    /**
     * The body and the result are Ajnk, even though the parameter is named nEmbl.
     */
    @POST("Currency/set1254mblmtnn")
    Call<List<Ajnk>> getCurrencmtn2(@Body Ajnk nEmbl);
}
