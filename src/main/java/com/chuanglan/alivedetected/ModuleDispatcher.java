/*
 * Forwards setContext to every class in moduleClasses by reflection. For each class it builds a
 * fresh instance through the no-argument constructor, looks up a declared method with the same
 * name and parameter types, and invokes it. Each helper catches and logs its own failure and
 * returns null, so a class that cannot be built or lacks the method is skipped while the rest
 * still run. If moduleClasses is null, the outer catch logs the NullPointerException and no module
 * is called.
 */
package com.chuanglan.alivedetected;

import android.content.Context;

import com.chuanglan.sdk.listener.BaseInterface;
import com.chuanglan.sdk.tools.LogTool;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ModuleDispatcher implements BaseInterface {
  /**
   * A new instance of each class is created on every dispatch, so instance fields set during one
   * call are not seen by the next.
   */
  public Class[] moduleClasses;


    public static volatile ModuleDispatcher instance;
    private ModuleDispatcher() {
    }

    public static ModuleDispatcher getInstance() {
        if (instance == null) {
            synchronized (ModuleDispatcher.class) {
                if (instance == null) {
                    instance = new ModuleDispatcher();
                }
            }
        }
        return instance;
    }





    @Override
    public void setContext(Context context, String businessCode) {
        LogTool.d("PROCESS_LOGTAG<TAG->", "Base setContext ");
        Class[] argumentsType = { Context.class, String.class };
        Object[] arguments = { context, businessCode };
        invokeModuleMethod(this.moduleClasses, "setContext", argumentsType, arguments);
    }

    /**
     * Only exceptions from the loop itself reach this catch, such as a null clsArr. A null entry
     * just yields a null instance and a log line.
     */
    protected static void invokeModuleMethod(Class[] clsArr, String methodName, Class[] argumentsType, Object[] arguments)
    {
        try
        {
            int lenClsArr = clsArr.length;
            for (int i = 0; i < lenClsArr; i++)
            {
                Class cls = clsArr[i];

                Object instanceObject = getDecInstanceObject(cls);
                if (instanceObject != null)
                {
                    Method method = getDecMethod(cls, methodName, argumentsType);
                    if (method != null) {
                        invoke(instanceObject, method, arguments);
                    } else {
                        LogTool.d("PROCESS_LOGTAG<TAG->", "method is null", methodName);
                    }
                }
                else
                {
                    LogTool.d("PROCESS_LOGTAG<TAG->", "instanceObject is null", cls);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogTool.w("PROCESS_LOGTAG<TAG->", "invokeModuleMethod Exception:", e);
        }
    }

    protected static Object getDecInstanceObject(Class cls)
    {
        Object instanceObject = null;
        try
        {
            if (cls == null) {
                return instanceObject;
            }
            // getDeclaredConstructor throws when there is no no-argument constructor; that lands
            // in the catch and the method returns null.
            Constructor decConstructor = cls.getDeclaredConstructor(new Class[0]);
            if (decConstructor != null)
            {
                // setAccessible(true) allows a private constructor to be called.
                decConstructor.setAccessible(true);
                instanceObject = decConstructor.newInstance(new Object[0]);
            }
        }
        catch (Exception e)
        {
            LogTool.w("EXCEPTION_LOGTAG<TAG->", "getDecInstanceObject Exception:", cls, e);
        }
        return instanceObject;
    }

    protected static Method getDecMethod(Class cls, String methodName, Class[] argumentsType)
    {
        Method method = null;
        try
        {
            if (cls == null) {
                return method;
            }
            // Only methods declared on cls itself are found, not inherited ones, and the parameter
            // types must match exactly.
            method = cls.getDeclaredMethod(methodName, argumentsType);
            if (method != null) {
                method.setAccessible(true);
            }
        }
        catch (Exception e)
        {
            LogTool.w("PROCESS_LOGTAG<TAG->", "getDecMethod Exception:", cls, e);
        }
        return method;
    }

    protected static void invoke(Object instanceObject, Method method, Object[] arguments)
    {
        try
        {
            if (method != null) {
                // An exception thrown by the module method arrives wrapped in
                // InvocationTargetException and is logged, not rethrown.
                method.invoke(instanceObject, arguments);
            }
        }
        catch (Exception e)
        {
            LogTool.w("EXCEPTION_LOGTAG<TAG->", "invoke Exception:", method, e);
        }
    }


}
