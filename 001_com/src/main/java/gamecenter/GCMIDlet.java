/*
 * Base class for a MIDlet that talks to a game-center server over HTTP. Subclasses get calls for
 * player lookup, scores, leaderboards, ratings and charging. Each call builds a query string and
 * passes it, with a URL of base plus method code, to one HttpRequestThread started in the
 * constructor. Game-center calls go through the synchronized sendRequest, which may retry or
 * reword a network failure according to the M7-Net-Fixes property. Charging calls go straight to
 * the thread using a second base URL. The player name is cached and shared by startApp,
 * isPlayerRegistered and getPlayerName. Failures are read as exception messages in the form
 * code;text.
 */
package gamecenter;

import com.zenvario.util.Muglet;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class GCMIDlet extends MIDlet {

  /**
   * Cached player name, taken from the launch URI, from the start reply's "name", or from
   * getPlayerName; null means not known yet.
   */
  private String playerName;
  /**
   * Set only when startApp fails with server code 5012; once true, isPlayerRegistered stops asking
   * the server.
   */
  private boolean playerRegChecked = false;

  /**
   * Makes startApp send its start request at most once per instance, even when the MIDlet is
   * resumed.
   */
  private boolean appStarted = false;
  private String gcBaseUrl;
  
  /**
   * One request thread serves every call; it is started in the constructor and shut down by
   * destroyApp.
   */
  private HttpRequestThread requestManager;

  /**
   * Set by startGame and stopGame, and sent by postScore as milliseconds, or 0 while unset.
   */
  private Date gameStartTime=null;
  private Date gameStopTime=null;
  /**
   * When true, diagnostic lines go to standard output; setTestMode switches it.
   */
  boolean debugMode = false;

  /**
   * Each method code is passed to the request thread and also forms the last path segment of the
   * request URL.
   */
  public static final String METHOD_CREATE_NEW_USER = "cnu";
  public static final String METHOD_GET_PLAYER_NAME = "getPN";

  public static final String METHOD_START_APP = "sta";
  public static final String METHOD_STOP_APP = "spa";
  public static final String METHOD_RATING_GAME = "rg";

  public static final String METHOD_RECOMMEND_THIS_GAME = "rtg";

  public static final String METHOD_GET_CHARGE_CODES = "gcc";

  public static final String METHOD_CHARGE          = "charge";
  public static final String METHOD_CHECK_CHARGE_STATUS = "ccs";

  public static final String METHOD_START_GAME = "stg";
  public static final String METHOD_STOP_GAME = "spg";
  public static final String METHOD_POST_SCORE = "ptsc";

  public static final String METHOD_VIEW_LEADERBOARD = "vt10";
  public static final String METHOD_VIEW_USER_STATS = "vus";

  public static final String MSGTYPE_ERROR = "error";
  public static final String MSGTYPE_MESSAGE = "message";

  /**
   * Built as M7-URI plus MP-API, or "mpapi" if MP-API is absent; only the charging methods use it.
   */
  private String mpBaseUrl; //points to mpapi

  public GCMIDlet() {
    // The thread is running before startApp can queue the first request.
    requestManager = new HttpRequestThread(this);
    requestManager.start();

    playerName = getPcsNameFromUri();//check if we are running on a PCS handset and set the name accordingly

    String owaUrl = getAppProperty("M7-URI");
    // Without M7-API the segment "glapi" is used, so a URI value U gives the base U + "glapi",
    // with no separator added.
    String api = getAppProperty("M7-API")!= null ? getAppProperty("M7-API") :"glapi";
    gcBaseUrl = owaUrl + api;


    api = getAppProperty("MP-API")!= null ? getAppProperty("MP-API") :"mpapi";
    mpBaseUrl = owaUrl + api;

    // Read and initialize option that controls whether
    // we retry or timeout requests that fail due
    // to network problems.
    // The match is case-insensitive and by substring, so "retry,timeout" sets both bits, giving
    // ts_netFixes 3.
    String ts_init = getAppProperty("M7-Net-Fixes");
    if (ts_init != null) {
      ts_init = ts_init.toUpperCase().trim();

      if (ts_init.indexOf("RETRY") != -1)
        ts_netFixes |= TS_RETRY;
      if (ts_init.indexOf("TIMEOUT") != -1)
        ts_netFixes |= TS_TIMEOUT;
    }
  }

  /**
   * Static, so bits set by any instance's constructor hold for all of them; sendRequest reads them
   * only after a failure.
   */
  public static int ts_netFixes = 0;
  public final static int TS_RETRY = 1;
  public final static int TS_TIMEOUT = 1 << 1;


  /**
   * Receives the data returned by a request.
   * @param table Hashtable
   */
  abstract public void rxData(Hashtable table);

  protected void startApp() throws MIDletStateChangeException {
    if (debugMode) {
      System.out.println("GCMIDlet.startApp() called....");
    }

    // startApp() may be called when MIDlet returns to
    // foreground, but should act as-if MIDlet is starting
    // only if not already 'started'.
    if (appStarted)
      return;
    appStarted = true;

    try {
        // Reads the game code straight from the JAD and waits for the reply.
        Hashtable results = sendRequest(METHOD_START_APP,"code="+getAppProperty("M7-Game-Code"), true);
        // A name already taken from the launch URI wins over the one in the reply.
        if(results!=null && playerName==null) {
           playerName =(String) results.get("name");
        }
        if (debugMode) {
          System.out.println("GCMIDlet.startApp() sendMessage done");
        }
      }
      catch(Exception ex) {
        if (debugMode) {
          System.out.println("GCMIDlet.startApp() EXCEPTION");
          ex.printStackTrace();
        }
        String errorMsg = ex.getMessage();
        // Server errors carry a code before ";", as in "5012;...". Code 5012 marks the player as
        // checked so isPlayerRegistered skips its lookup; a message without a code is ignored.
        int semicolonIndex =  errorMsg == null ? -1 : errorMsg.indexOf(";");
        if (semicolonIndex != -1) {
          if(errorMsg.substring(0,semicolonIndex).equals("5012"))
          {
            playerRegChecked = true;
            if (debugMode) {
              System.out.println("playerRegChecked: " + playerRegChecked);
            }
          }

        }
      }
    }

  protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    try {
    	 // The stop notice waits for its reply before the connection is closed, so it is not cut
    	 // off; a failed notice still closes it.
    	 try {
    	   sendRequest(METHOD_STOP_APP,"code=" + getGameCode(),true);
    	 } finally {
    	   stopConnection();
    	 }
    }
    catch (Exception ex) {
      // Failures are only printed, so destroyApp itself never throws.
      ex.printStackTrace();
    }
  }

  public void setTestMode(boolean test_mode,String aName,String sMdn)
  {
    // In test mode the request thread is given the name and number to send with requests; leaving
    // test mode clears both.
    debugMode = test_mode;
    if (test_mode)
    {
      System.out.println("setTestMode: setting ident to " + aName);
      System.out.println("setTestMode: setting min to " + sMdn);
      requestManager.setIdent(aName);
      requestManager.setMdn(sMdn);
    }
    else
    {
      requestManager.setIdent(null);
      requestManager.setMdn(null);
   }

  }

  /**
   * Returns the pcs_name parameter of the Muglet launch URI,
   * or null if the URI cannot be read.
   */
  private static String getPcsNameFromUri() {
    String pcsName = null;
    try  {
      // A null URI makes indexOf throw, and the catch returns null. Example:
      // "...?pcs_name=abc&x=1" starts just past the nine-character key and ends at the "&", giving
      // "abc". With no "&" after it, the value runs to the end.
      String uri = Muglet.getMuglet().getURI();
      if (uri.indexOf("pcs_name=") == -1)
        return null;
      int idx = uri.indexOf("pcs_name=") + 9;
      int end =  uri.indexOf("&",idx);
      if (end == -1) {
        end = uri.length();
      }
      pcsName = uri.substring(idx, end);
    }
    catch (Exception ex) {
      // not running or no uri.
    }
    return pcsName;
  }


  public boolean isPlayerRegistered() throws Exception {
    if (debugMode ) {
      System.out.println("isPlayerRegistered() called...");
    }
    // Asks the server only when no name is cached and startApp has not already seen code 5012.
    if(playerName == null && !playerRegChecked)
    {

      try {getPlayerName(true);}
      catch (Exception e)
      {
        if (debugMode ) {
          System.out.println("GCMIDlet.isPlayerRegistered EXCEPTION..."+e.getMessage());
        }
       // Code 5012 is swallowed, so the method returns false when no name came back. Any other
       // code, or a message without a code, is rethrown.
       String errorMsg = e.getMessage();
        int semicolonIndex =  errorMsg == null ? -1 : errorMsg.indexOf(";");
        if (semicolonIndex != -1) {
          if(!errorMsg.substring(0,semicolonIndex).equals("5012")) {
            throw e;
          }
        }
        else
        {
          throw e;
        }
      }
    }
    // playerRegChecked is not set here, so a later call asks the server again.
    return playerName == null ? false: true;
  }
  public String getPlayerName(boolean checkConnection) throws Exception {
    if(debugMode)
      System.out.println("GCMIDlet.getPlayerName() called");
    // With checkConnection false, the cached name is returned without a request unless none is
    // cached yet.
    if(checkConnection || playerName == null) {
      Hashtable results = sendRequest(METHOD_GET_PLAYER_NAME,"",true);
      if (debugMode ) {
        System.out.println("getPlayerName() result: " + results);
      }
      if(results!=null)
      	{
      		    // A reply without "name" sets the cached name back to null.
      		    playerName =  (String) results.get("name");
      	  }
    }
    return playerName;
  }

  public void createNewUser(String name,boolean waitForReply) throws Exception {
    // The name is appended as given, without encoding.
    sendRequest(METHOD_CREATE_NEW_USER,"name=" + name,waitForReply);
  }


  public Hashtable recommendThisGame(boolean answer) throws Exception {
    // The boolean is used only as the wait-for-reply flag.
    return sendRequest(METHOD_RECOMMEND_THIS_GAME, "code=" + getGameCode(),answer);
  }
  
  
  /**
   * Posts a score for this game.
   *
   * @param alt_name       alternative player name
   * @param score          final score reached
   * @param aWaitForReply  whether to wait for the reply
   * @param extras         additional request parameters, may be null
   * @param spGroup        sgcode value, may be null
   * @return the reply table
   * @throws Exception
   */
   public Hashtable postScore(String alt_name,long score,boolean aWaitForReply,Hashtable extras, Integer spGroup) throws Exception {
// Example: game code 12, altName "p", no start or stop time and score 500 give
// "code=12&altName=p&b=0&e=0&score=500". Any extras and sgcode follow.
StringBuffer sb = new StringBuffer();

sb.append("code=" + getGameCode());
sb.append("&altName=" + alt_name + "&b=" + (gameStartTime!=null ?gameStartTime.getTime() : 0) + "&e=" + (gameStopTime!=null ? gameStopTime.getTime() : 0)+"&score=" + score);

if(extras !=null)
{
// Extras follow the Hashtable's enumeration order, which is unsorted. Values are cast to String
// and appended without encoding, so they must be Strings.
Enumeration keys = extras.keys();
while(keys.hasMoreElements())
{

String key = (String)keys.nextElement();
 sb.append("&" + key + "=" + (String)extras.get(key));

}
}
if(spGroup !=null)
{
	  sb.append("&sgcode="+spGroup );
	  
}

return sendRequest(METHOD_POST_SCORE, sb.toString(), aWaitForReply);
    
  }

public Vector viewLeaderboard(boolean aWaitForReply,Integer spGroup,Integer listtype,Integer page, Integer platformGroup, Integer bdfeed) throws Exception {
	  // Each null filter is left out. Example: code 12, spGroup 2 and page 3 give
	  // "code=12&sgcode=2&startV=3". The reply is reduced to its "leaders" list.
	  return   createScoresVector(sendRequest(
	          METHOD_VIEW_LEADERBOARD,
	          "code=" + getGameCode() 
	          + (spGroup!=null ?("&sgcode=" +spGroup ):"")
	          +( listtype!=null ? ("&range=" + listtype):"")
	          +(page!=null?("&startV=" + page):"")
            +(platformGroup!=null?("&filter=" + platformGroup):"")
            +(bdfeed!=null?("&time=" + bdfeed):""),
             
	            aWaitForReply));


}


protected Vector createScoresVector(Hashtable result)
{
  // A null reply gives null, and so does a reply without a "leaders" entry.
  if(result == null)
    return null;
  return (Vector)result.get("leaders");
}

public Hashtable viewUserStats(boolean aWaitForReply,Integer spGroup) throws Exception {

  return    sendRequest(
           METHOD_VIEW_USER_STATS,
           "code=" + getGameCode() + (spGroup!=null ?("&sgcode=" +spGroup ):""),
           
          aWaitForReply);
 
}


    public boolean rateAGame(short rating, String comments, boolean aWaitForReply)
                            throws Exception
    {
      // Hex encode every character of the comment that is not a letter or digit
      String encodedComment="";
      char [] hex_digits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
      // comments must not be null, or length() throws before any request is sent.
      for (int i =0;i<comments.length();i++)
      {
        char current=comments.charAt(i);
        // Letters and digits pass as they are. A char up to 0xFF becomes one %hh pair of its own
        // value, so a space gives "%20" and é (0xE9) gives "%e9" rather than its UTF-8 bytes.
        if(Character.isDigit(current) || Character.isLowerCase(current) || Character.isUpperCase(current))
          encodedComment = encodedComment+current;
        else if(current > 0xff)
        {
          // A char above 255 does not fit two hex digits, so it goes as its UTF-8 bytes.
          byte [] utf8 = String.valueOf(current).getBytes("UTF-8");
          // Java bytes are signed, so each one is masked after the shift. The euro sign U+20AC
          // encodes as 0xE2 0x82 0xAC; 0xE2 is -30, shifting by 4 gives -2, and the mask gives
          // 0xe. The result is "%e2%82%ac".
          for (int j = 0;j<utf8.length;j++)
            encodedComment = encodedComment+"%"+hex_digits[(utf8[j] >> 4) & 0x0f]+hex_digits[utf8[j] & 0x0f];
        }
        else
          encodedComment = encodedComment+"%"+hex_digits[current >> 4]+hex_digits[current & 0x0f];
      }
      System.out.println("hex encoded comment: "+encodedComment);
      sendRequest(METHOD_RATING_GAME,"code=" + getGameCode()+"&rating="+rating+"&comments="+encodedComment, aWaitForReply);
      // Returns true whenever the request was handed over; failures come out as exceptions
      // instead.
      return true;

    }

  public Hashtable getChargeCodes(boolean waitForReply) throws Exception {
	  // Charging calls use sendMpRequest, so they skip the lock and retry handling of sendRequest.
	  return sendMpRequest(METHOD_GET_CHARGE_CODES,"code=" + getGameCode(),waitForReply);

  }
  

  public Hashtable charge(int carrier_code,String price,String sku,boolean waitForReply) throws Exception
  {
    return sendMpRequest(METHOD_CHARGE,"code=" + getGameCode()+"&ccode="+carrier_code+"&price="+price+"&label="+sku,waitForReply);
  }

  public Hashtable checkChargeStatus(int trans_id,boolean waitForReply) throws Exception
  {
    return  sendMpRequest(METHOD_CHECK_CHARGE_STATUS,"code=" + getGameCode()+"&ccode="+trans_id,waitForReply);
  }

  private void stopConnection() throws Exception {
    // Stops the shared request thread; further requests should not be made after destroyApp.
    requestManager.shutdown();

  }
  public void cancelAllMsg() throws Exception {
    // Drops requests still waiting in the request thread's queue.
    requestManager.clearQueue();

  }

  public void cancel() throws Exception {

  }

  public void startGame() throws Exception {
    // Only the latest start and stop times are kept; calling either again overwrites the earlier
    // value.
    gameStartTime = new Date();
  }
  public void stopGame() throws Exception {
    gameStopTime = new Date();
  }

  public String getGCURI()
  {
     return this.getAppProperty("M7-URI");
  }

  public int getGameCode() throws Exception
  {
    String codeStr = null;
    // The message uses the same code;text form as server errors. A non-numeric value makes
    // parseInt throw NumberFormatException.
    if((codeStr = getAppProperty("M7-Game-Code")) == null)
      throw new Exception("2006;Game code not specified in JAD file.");

    return Integer.parseInt(codeStr);
  }


   private Hashtable doConnect(String method,String params,boolean aWaitForReply) throws Exception
   {
     // The URL is base plus "/" plus method; with base U + "glapi", postScore requests U +
     // "glapi/ptsc".
     return requestManager.sendRequest(method, params, gcBaseUrl+"/"+method, aWaitForReply);
  }

  private Hashtable sendMpRequest(String method,String params,boolean aWaitForReply) throws Exception
     {
       return requestManager.sendRequest(method,params, mpBaseUrl+"/"+method, aWaitForReply);
    }


  /**
   * Synchronized, so each instance runs one game-center request at a time, including any retry.
   */
  private synchronized Hashtable sendRequest(String method,String params,boolean aWaitForReply) throws Exception
  {
      long timeStart = System.currentTimeMillis();

      try  {
        return doConnect(method,params,aWaitForReply);
      }
      catch (Exception ex) {
        Exception throwEx = ex;
        // toString puts the exception class name before the message, so the code is searched for
        // anywhere in the text, not just at the start.
        String msg = ex.toString();
                   
        long timeEnd = System.currentTimeMillis();

        // Only failures whose text contains "2012;" are handled, and only when some net fix bit is
        // set.
        if (!(ts_netFixes == 0 || msg.indexOf("2012;") == -1))  {
          // Example with both bits set (3): a failure after 1500 ms is retried once, and the
          // retry's result or error is passed on as is. After 45000 ms the error is replaced;
          // after 10000 ms the original is thrown. With only the retry bit, a slow failure is
          // rethrown unchanged.
          if ((ts_netFixes & TS_RETRY) != 0 &&
                  (timeEnd - timeStart) <  4000) {
            return doConnect(method,params,aWaitForReply);// retry request
          }
          else if ((ts_netFixes & TS_TIMEOUT) != 0 &&
                   (timeEnd - timeStart) >= 40000) {
            // After a long network timeout, replace the error with a plain message.
            throwEx = new Exception("No network connection at this time, please retry later");
          }
        }
        throw throwEx;
     }
  }
}
