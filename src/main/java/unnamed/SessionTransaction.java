/*
 * A transaction that runs the request's own command and tags its parameters with an application
 * session id.
 */
package unnamed;

import java.util.List;

public final class SessionTransaction extends Transaction
{
  private final String sessionId;

  public SessionTransaction(LevelSession paramSession2, Request2 paramRequest2, List paramList, String paramString, ResultProvider paramResultProvider, TransactionManager.SessionListener paramSessionListener)
  {
    super(paramSession2, paramRequest2, paramRequest2.command, paramList, paramResultProvider, paramSessionListener);
    this.sessionId = paramString;
  }

  @Override
  protected final void addParams(Params paramParams)
  {
    // The base parameters are added first, so the session id is written after them.
    super.addParams(paramParams);
    paramParams.put("application_session_id", this.sessionId);
  }
}
