/*
 * Mutable bean of thirty-three text fields with matching getters and setters; nothing here reads,
 * converts or validates a value, so each field holds whatever a caller last set, or "" if none was
 * set. Every getter name starts with two capitals, so JavaBeans introspection keeps the property
 * names identical to the field names, underscores included.
 */
package com.bravitra.agplove53.y2014.sgibus.vo;

/**
 * Station details of the Seoul open API's subway station info, one field per reply field.
 */
public class StationInfoVo {
	/**
	 * Address and post code each come as a plain field and an _ENG field; the two are separate
	 * strings, and setting one never fills the other.
	 */
	private String ADDRESS = "";
	private String ADDRESS_ENG = "";
	/**
	 * Fields such as BICYCLE, ELEVATOR and TOILET are String, not boolean, so any marker they
	 * carry is compared as text.
	 */
	private String BICYCLE = "";
	/**
	 * Office code and name are independent; changing the code does not update BRANCH_OFFICE_NM.
	 */
	private String BRANCH_OFFICE_CODE = "";
	private String BRANCH_OFFICE_NM = "";
	private String CULTURE = "";
	/**
	 * Codes are kept as String, so leading zeros survive; CYBER_ST_CODE, FR_CODE and STATION_CD
	 * are separate values, and none is computed from another.
	 */
	private String CYBER_ST_CODE = "";
	private String ELEVATOR = "";
	private String ESCALATOR = "";
	private String FAX = "";
	private String FR_CODE = "";
	private String INFOTESK = "";
	/**
	 * LINE_NUM is text as received, so it is compared as a string, not as a number.
	 */
	private String LINE_NUM = "";
	private String MEETPLACE = "";
	private String MINWON = "";
	private String MUIN = "";
	private String NURSING = "";
	private String OBSTACLE = "";
	private String OFFICE = "";
	private String PARKING = "";
	private String POST_CODE = "";
	private String POST_CODE_ENG = "";
	/**
	 * REGIDATE is stored unparsed; no format is checked.
	 */
	private String REGIDATE = "";
	private String SPEEDNATE = "";
	private String STATION_CD = "";
	/**
	 * The three name fields are filled independently; an unset one is "" and becomes null only if
	 * a setter is passed null.
	 */
	private String STATION_NM = "";
	private String STATION_NM_ENG = "";
	private String STATION_NM_HAN = "";
	/**
	 * TEL and FAX are free text; no digit or format check is made.
	 */
	private String TEL = "";
	private String TICKET = "";
	private String TOILET = "";
	private String URE = "";
	private String WHEELCHAIR = "";

	/**
	 * Accessors repeat the field names exactly, capitals and underscores included, and do no
	 * trimming or null handling.
	 */
	public String getADDRESS() { return ADDRESS; }
	public void setADDRESS(String ADDRESS) { this.ADDRESS = ADDRESS; }
	public String getADDRESS_ENG() { return ADDRESS_ENG; }
	public void setADDRESS_ENG(String ADDRESS_ENG) { this.ADDRESS_ENG = ADDRESS_ENG; }
	public String getBICYCLE() { return BICYCLE; }
	public void setBICYCLE(String BICYCLE) { this.BICYCLE = BICYCLE; }
	public String getBRANCH_OFFICE_CODE() { return BRANCH_OFFICE_CODE; }
	public void setBRANCH_OFFICE_CODE(String BRANCH_OFFICE_CODE) { this.BRANCH_OFFICE_CODE = BRANCH_OFFICE_CODE; }
	public String getBRANCH_OFFICE_NM() { return BRANCH_OFFICE_NM; }
	public void setBRANCH_OFFICE_NM(String BRANCH_OFFICE_NM) { this.BRANCH_OFFICE_NM = BRANCH_OFFICE_NM; }
	public String getCULTURE() { return CULTURE; }
	public void setCULTURE(String CULTURE) { this.CULTURE = CULTURE; }
	public String getCYBER_ST_CODE() { return CYBER_ST_CODE; }
	public void setCYBER_ST_CODE(String CYBER_ST_CODE) { this.CYBER_ST_CODE = CYBER_ST_CODE; }
	public String getELEVATOR() { return ELEVATOR; }
	public void setELEVATOR(String ELEVATOR) { this.ELEVATOR = ELEVATOR; }
	public String getESCALATOR() { return ESCALATOR; }
	public void setESCALATOR(String ESCALATOR) { this.ESCALATOR = ESCALATOR; }
	public String getFAX() { return FAX; }
	public void setFAX(String FAX) { this.FAX = FAX; }
	public String getFR_CODE() { return FR_CODE; }
	public void setFR_CODE(String FR_CODE) { this.FR_CODE = FR_CODE; }
	public String getINFOTESK() { return INFOTESK; }
	public void setINFOTESK(String INFOTESK) { this.INFOTESK = INFOTESK; }
	public String getLINE_NUM() { return LINE_NUM; }
	public void setLINE_NUM(String LINE_NUM) { this.LINE_NUM = LINE_NUM; }
	public String getMEETPLACE() { return MEETPLACE; }
	public void setMEETPLACE(String MEETPLACE) { this.MEETPLACE = MEETPLACE; }
	public String getMINWON() { return MINWON; }
	public void setMINWON(String MINWON) { this.MINWON = MINWON; }
	public String getMUIN() { return MUIN; }
	public void setMUIN(String MUIN) { this.MUIN = MUIN; }
	public String getNURSING() { return NURSING; }
	public void setNURSING(String NURSING) { this.NURSING = NURSING; }
	public String getOBSTACLE() { return OBSTACLE; }
	public void setOBSTACLE(String OBSTACLE) { this.OBSTACLE = OBSTACLE; }
	public String getOFFICE() { return OFFICE; }
	public void setOFFICE(String OFFICE) { this.OFFICE = OFFICE; }
	public String getPARKING() { return PARKING; }
	public void setPARKING(String PARKING) { this.PARKING = PARKING; }
	public String getPOST_CODE() { return POST_CODE; }
	public void setPOST_CODE(String POST_CODE) { this.POST_CODE = POST_CODE; }
	public String getPOST_CODE_ENG() { return POST_CODE_ENG; }
	public void setPOST_CODE_ENG(String POST_CODE_ENG) { this.POST_CODE_ENG = POST_CODE_ENG; }
	public String getREGIDATE() { return REGIDATE; }
	public void setREGIDATE(String REGIDATE) { this.REGIDATE = REGIDATE; }
	public String getSPEEDNATE() { return SPEEDNATE; }
	public void setSPEEDNATE(String SPEEDNATE) { this.SPEEDNATE = SPEEDNATE; }
	public String getSTATION_CD() { return STATION_CD; }
	public void setSTATION_CD(String STATION_CD) { this.STATION_CD = STATION_CD; }
	public String getSTATION_NM() { return STATION_NM; }
	public void setSTATION_NM(String STATION_NM) { this.STATION_NM = STATION_NM; }
	public String getSTATION_NM_ENG() { return STATION_NM_ENG; }
	public void setSTATION_NM_ENG(String STATION_NM_ENG) { this.STATION_NM_ENG = STATION_NM_ENG; }
	public String getSTATION_NM_HAN() { return STATION_NM_HAN; }
	public void setSTATION_NM_HAN(String STATION_NM_HAN) { this.STATION_NM_HAN = STATION_NM_HAN; }
	public String getTEL() { return TEL; }
	public void setTEL(String TEL) { this.TEL = TEL; }
	public String getTICKET() { return TICKET; }
	public void setTICKET(String TICKET) { this.TICKET = TICKET; }
	public String getTOILET() { return TOILET; }
	public void setTOILET(String TOILET) { this.TOILET = TOILET; }
	public String getURE() { return URE; }
	public void setURE(String URE) { this.URE = URE; }
	public String getWHEELCHAIR() { return WHEELCHAIR; }
	public void setWHEELCHAIR(String WHEELCHAIR) { this.WHEELCHAIR = WHEELCHAIR; }
}
