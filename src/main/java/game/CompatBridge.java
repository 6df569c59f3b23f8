/*
 * Picks a factory once, at class load, by Android API level. From Jelly Bean on, the framework
 * object comes from CompatFactory and forwards its command, children and item callbacks to this
 * bridge's own methods, unwrapping each MediaItem with getObject. On older versions the object is
 * null. The no-argument constructor asks that factory, while the other constructor wraps an object
 * it is given. The handlers here return false or null.
 */
package game;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class CompatBridge
{
	/**
	 * This block assigns impl, which is declared further down; that is legal because the field is
	 * only written here, not read.
	 */
	static
	{
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
		{
			impl=new Api16Bridge();
		}
		else
		{
			impl=new LegacyBridge();
		}
	}

	interface BridgeFactory
	{
		Object createFrameworkObject(CompatBridge bridge);
	}

	public Object getFrameworkObject()
	{
		return frameworkObject;
	}

	public boolean handleCommand(int command,int commandCode,Bundle args)
	{
		return false;
	}

	public List<MediaItem> getChildren(String mediaId,int pageIndex)
	{
		return null;
	}

	public MediaItem getItem(int mediaId)
	{
		return null;
	}

	private final Object frameworkObject;

	static class LegacyBridge implements BridgeFactory
	{
		@Override
		public Object createFrameworkObject(CompatBridge bridge)
		{
			return null;
		}
	}

	static class Api16Bridge extends LegacyBridge
	{
		@Override
		public Object createFrameworkObject(final CompatBridge bridge)
		{
			return CompatFactory.create(new CompatFactory.Listener()
			{
				@Override
				public boolean handleCommand(int command,int commandCode,Bundle args)
				{
					return bridge.handleCommand(command,commandCode,args);
				}

				@Override
				public List<Object> getChildren(String mediaId,int pageIndex)
				{
					List<MediaItem> items=bridge.getChildren(mediaId,pageIndex);
					List<Object> itemObjects=new ArrayList<Object>();
					// Items are copied in list order, so the framework sees the same paging as
					// getChildren returned.
					for (int i=0,count=items.size();i<count;i++)
					{
						itemObjects.add(items.get(i).getObject());
					}
					return itemObjects;
				}

				@Override
				public Object getItem(int mediaId)
				{
					MediaItem item=bridge.getItem(mediaId);
					// A null item maps to a null framework object instead of failing on getObject.
					return item==null?null:item.getObject();
				}
			});
		}
	}

	private static BridgeFactory impl;
	
	public CompatBridge(Object frameworkObject)
	{
		this.frameworkObject=frameworkObject;
	}


	public CompatBridge()
	{
		this.frameworkObject=impl.createFrameworkObject(this);
	}
}
