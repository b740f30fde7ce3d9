/*
 * Holds one user's stored counters, keyed by a token, and converts them to and from a JSON object
 * that uses the same key names. The counters are account type, age, total online time, paid month
 * count, save timestamp and last login day. updateOnlineTime and updatePayMonthNum add deltas to
 * the running totals, and updateTimestamp stamps the login day from TimeUtil.today().
 * getUserFromJson reverses toJsonString. Both conversions return null instead of throwing when
 * JSON handling fails.
 */
package com.brineria.gwaddiction.entity;

import com.brineria.gwaddiction.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/* 
 * token				身份ID
 * accountType          用户类别，默认为0
 * onlineTime           累计在线时长
 * payMonthNum          累计支付月数
 * saveTimeStamp        最近一次的持久化时间戳
 */
public class UserData {
	
    private String token = "";
    
    private int accountType=0;
    
    private int age=0;

    
    private int onlineTime=0;
    
    private int payMonthNum=0;
    
    private long saveTimeStamp=0;
    
    private int lastLoginDay=0;
    

    public UserData(String token) {
        this.token = token;
    }
    
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public  int getLastLoginDay(){
    	return this.lastLoginDay;
    }
    
    /**
     * Private, so outside code can change the login day only through updateTimestamp or by loading
     * a record with getUserFromJson.
     */
    private void setLastLoginDay(int lastLoginDay){
    	this.lastLoginDay = lastLoginDay;
    }
    
    public void updateTimestamp(){
    	this.lastLoginDay = TimeUtil.today();
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getPayMonthNum() {
        return payMonthNum;
    }

    public void setPayMonthNum(int payMonthNum) {
        this.payMonthNum = payMonthNum;
    }

    /**
     * Adds the delta to the running total, for example 100 + 30 gives 130; a negative delta lowers
     * it.
     */
    public void updateOnlineTime(int onlineTimeDelta) {
        this.onlineTime = this.onlineTime + onlineTimeDelta;
    }

    public long getSaveTimeStamp() {
        return saveTimeStamp;
    }

    public void setSaveTimeStamp(long saveTimeStamp) {
        this.saveTimeStamp = saveTimeStamp;
    }

    public String getUserToken() {
        return token;
    }

    public void setUserToken(String token) {
        this.token = token;
    }
    
    public void updatePayMonthNum(int payMonthDelta){
    	this.payMonthNum = this.payMonthNum+payMonthDelta ;
    }
    
    /**
     * Returns a JSONObject, not a String. If any put throws, data is set to null and the finally
     * block returns that null, so callers must check for it.
     */
    public JSONObject toJsonString(){
    	JSONObject data = new JSONObject();
    	try {
			data.put("token", token);
    		data.put("accountType", accountType);
    		data.put("onlineTime", onlineTime);
    		data.put("payMonthNum", payMonthNum);
    		data.put("saveTimeStamp", saveTimeStamp);
    		data.put("lastLoginDay", lastLoginDay);
    		data.put("age", age);    		
		} catch (JSONException e) {
			data =null;
		} finally{
			return data;
		}
    }
    
    /**
     * "token" is read with getString, so a missing token or malformed text throws JSONException
     * and the method returns null.
     */
    public static UserData getUserFromJson(String jsonString){
        try {
			JSONObject json = new JSONObject(jsonString);
			String token = json.getString("token");
			
			// Every other field falls back to 0, so {"token":"abc"} loads a user whose counters
			// are all zero.
			int accountType = json.optInt("accountType",0);
			int onlineTime = json.optInt("onlineTime",0);
			int payMonth = json.optInt("payMonthNum",0);
			long saveTimeStamp = json.optLong("saveTimeStamp",0);
			int lastLoginDay = json.optInt("lastLoginDay",0);	
			int age = json.optInt("age", 0);
			
			UserData user = new UserData(token);
			user.setAccountType(accountType);
			user.setOnlineTime(onlineTime);
			user.setPayMonthNum(payMonth);
			user.setSaveTimeStamp(saveTimeStamp);
			user.setLastLoginDay(lastLoginDay);
			user.setAge(age);
			return user;
		} catch (JSONException e) {
			return null;
		}
    }

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
    
}
