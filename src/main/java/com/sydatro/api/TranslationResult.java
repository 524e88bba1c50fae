/*
 * Parses a translation response string into a flat result holding the error number and message,
 * the source and target codes, the word and one meaning. Any JSONException, whether from bad
 * syntax or a missing key at any level, is printed and turns the whole result into null. Callers
 * must therefore check for null before reading errNum.
 */
package com.sydatro.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslationResult {
    public int errNum;
    public String errMsg;
    public String from;
    public String to;
    public String wordName;
    public String meaning;

    public static TranslationResult parseTranslationResult(final String jsondata) {
        TranslationResult translationResult = new TranslationResult();

        try {
            JSONObject jsonSubObj = null;

            JSONObject jsonObject = new JSONObject(jsondata);

            // check result
            final int error_code =jsonObject.getInt("errNum");
            // errNum and errMsg are set before the nested data is read, but they are lost if a
            // later key is missing, because the result then becomes null.
            final String errMsg = jsonObject.getString("errMsg");
            translationResult.errNum = error_code;
            translationResult.errMsg = errMsg;
            jsonSubObj = jsonObject.getJSONObject("retData");
            translationResult.from = jsonSubObj.getString("from");
            translationResult.to = jsonSubObj.getString("to");
            JSONObject dictResultJb = jsonSubObj.getJSONObject("dict_result");
            translationResult.wordName = dictResultJb.getString("word_name");
            // first meaning of the first part of the first symbol
            JSONObject symbols = dictResultJb.getJSONArray("symbols").getJSONObject(0) ;
            JSONArray array = symbols.getJSONArray("parts");
            JSONObject child = array.getJSONObject(0);
            JSONArray arr = child.getJSONArray("means");
            // Only the first entry of means is kept. An empty array throws JSONException, and the
            // method returns null.
            translationResult.meaning = arr.get(0).toString();

        } catch (JSONException e) {
            e.printStackTrace();
            translationResult = null;
        }

        return translationResult;
    }

}
