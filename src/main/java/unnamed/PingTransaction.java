/*
 * A transaction with the fixed command PING, no parameter list and no result provider.
 */
package unnamed;

public final class PingTransaction extends Transaction
{
  public PingTransaction(LevelSession paramSession2, Request2 paramRequest2, TransactionManager.PingListener paramPingListener)
  {
    super(paramSession2, paramRequest2, "PING", null, null, paramPingListener);
  }
}
