package unnamed;

import game.NativeLoader;
import game.NmspLogger;

// Response message that may carry an optional final_response field.
public class ResponseMessage extends PdxMessage implements Params {
	private final static NmspLogger log = NativeLoader.getLogger(ResponseMessage.class);
	
	public ResponseMessage(final byte[] data) { super((short) 29185, data); }
	
	/**
	 * Defaults to final when the field is absent or reading it throws any exception.
	 */
	public final boolean isFinal() {
		boolean result = true;
		
		// the final_response may not exist in Response message.
		try{
			if(fields.containsKey("final_response")) {
				// Any nonzero value counts as final.
				result = getIntValue("final_response") != 0;
			} else {
				if(log.isInfoEnabled()) {
					log.info("final_response does not exist. ");
				}
			}
			
		}catch(Exception e){}

		return result;
	}

}
