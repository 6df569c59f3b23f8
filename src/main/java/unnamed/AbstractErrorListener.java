/*
 * Maps the four failure callbacks to error posts with fixed codes: cancel and error post 3,
 * failure posts 2, timeout posts 1; subclasses cannot override them.
 */
package unnamed;

abstract class AbstractErrorListener extends BaseCallback
{
  public AbstractErrorListener(StateContext paramStateContext)
  {
    super(paramStateContext);
  }

  @Override
  public final void onCancel2()
  {
    postErrorCode(3);
  }

  @Override
  public final void onError(String paramString)
  {
    postErrorMessage(3, paramString);
  }

  @Override
  public final void onFailure(String paramString)
  {
    postError(2, null, paramString);
  }

  @Override
  public final void onTimeout()
  {
    postErrorCode(1);
  }
}
