package com.beldatra.iview.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类，通过反射调用类或对象的方法和设置或获得对象实例属性 .
 * <p/>
 * 提供了两种风格的调用结构，一种是采用计算返回值的方式（无异常的try...catch)，另一种则是经典的异常捕获风格
 * 这样可以进一步的 使代码结构更为简洁.
 */
public class ReflectionUtilities {

  /**
   * 通过反射机制实例化类（无参构造）并调用其中的方法 .
   * 
   * @param className_ 类的名称，应该为了包含完整包名的类名称
   * @param methodName_ 要调用的方法的名称
   * @param paramValues_ 参数数组，参数对象的顺序须按照实际参数列表定义的顺序
   * @return Object 返回结果对象，调用的结果对象
   */
  public static Object callTheMethod( String className_, String methodName_, Object[] paramValues_ ) {

    // Parameter types come from the runtime class of each value, so a null value throws
    // NullPointerException. getMethod needs an exact type match, so a method declared with int, an
    // interface or a supertype is not found and null is returned.
    Class[] classes = new Class[paramValues_.length];

    for ( int i = 0; i < classes.length; i++ ) {
      classes[i] = paramValues_[i].getClass();
    }

    return ( callTheMethod( className_, methodName_, classes, paramValues_ ) );
  }

  /**
   * 通过反射机制调用类中的方法 .
   * 
   * @param theObject_ 要调用方法的对象本身
   * @param methodName_ 要调用的方法的名称
   * @param paramClasses_ 参数类对象的数组，参数类对象的顺序须按照实际参数列表定义的顺序
   * @param paramValues_ 参数数组，参数对象的顺序须按照实际参数列表定义的顺序
   * @return Object 返回结果对象，调用的结果对象
   */
  public static Object callTheMethod( Object theObject_, String methodName_, Class[] paramClasses_, Object[] paramValues_ ) {

    Object theObject = null;
    try {
      // getMethod sees only public methods, inherited ones included. Every failure, including an
      // exception thrown by the target method, is swallowed. So null means a failure, a void
      // method or a null result alike.
      theObject = theObject_.getClass( ).getMethod( methodName_, paramClasses_ ).invoke( theObject_, paramValues_ );
    }
    catch ( Exception ex ) {

    }

    return theObject;
  }

  /**
   * 使用异常的处理机制 .
   * 
   * @param className_ 类的名称，应该为了包含完整包名的类名称
   * @param methodName_ 要调用的方法的名称
   * @param paramTypes_ 参数类型对象的数组，参数类型对象的顺序须按照实际参数列表定义的顺序
   * @param paramValues_ 参数对象数组，参数对象的顺序须按照实际参数列表定义的顺序
   * @return Object 返回结果对象，调用的结果对象
   */
  public static Object callStaticMethodThrowException( final String className_, final String methodName_, final Class[] paramTypes_, final Object[] paramValues_ ) throws Exception {

    Object reportObject = null;
    // Exceptions are not caught here. An exception thrown by the target method arrives wrapped in
    // InvocationTargetException.
    Class reportClass = Class.forName( className_ );
    Method m = reportClass.getMethod( methodName_, paramTypes_ );
    // The null target means the method must be static; an instance method throws
    // NullPointerException.
    reportObject = m.invoke( null, paramValues_ );

    return reportObject;
  }

  /**
   * 实例化类（无参构造）并调用其中的方法，出现异常时返回 null .
   * 
   * @param className_ 类的名称，应该为了包含完整包名的类名称
   * @param methodName_ 要调用的方法的名称
   * @param classes_ 参数类型对象的数组，参数类型对象的顺序须按照实际参数列表定义的顺序
   * @param paramValues_ 参数对象数组，参数对象的顺序须按照实际参数列表定义的顺序
   * @return Object 返回结果对象，调用的结果对象
   */
  public static Object callTheMethod( String className_, String methodName_, Class[] classes_, Object[] paramValues_ ) {

    Object theObject = null;
    try {
      Class theClass = Class.forName( className_ );
      // A fresh instance is made through the public no-arg constructor on every call and dropped
      // afterwards. A class without one yields null.
      theObject = theClass.getMethod( methodName_, classes_ ).invoke( theClass.getConstructor( ).newInstance( ), paramValues_ );

    }
    catch ( Exception ex ) {

    }

    return theObject;
  }

  /**
   * 通过反射机制调用类中的方法 .
   * 
   * @param theObject_ 要调用方法的对象
   * @param methodName_ 要调用的方法的名称
   * @param paramValues_ 参数数组，参数对象的顺序须按照实际参数列表定义的顺序
   * @return Object 返回结果对象，调用的结果对象
   */
  public static Object callTheMethod( Object theObject_, String methodName_, Object[] paramValues_ ) {

    // Same rule as above: a null value throws here, and values must match the declared parameter
    // types exactly.
    Class[] classes = new Class[paramValues_.length];

    for ( int i = 0; i < classes.length; i++ ) {
      classes[i] = paramValues_[i].getClass( );
    }

    return ( callTheMethod( theObject_, methodName_, classes, paramValues_ ) );
  }

  /**
   * 调用类中的静态方法，出现异常时返回 null .
   * 
   * @param className_ 类名称，要包含完整的包名称
   * @param methodName_ 要调用的方法名称
   * @param argClasses_ 参数类对象的数组，参数类对象的顺序须按照实际参数列表定义的顺序
   * @param paramValues_ 参数对象数组，参数对象的顺序须按照实际参数列表定义的顺序
   * @return Object 返回结果对象，调用的结果对象
   */
  public static Object callStaticMethod( String className_, String methodName_, Class[] argClasses_, Object[] paramValues_ ) {

    Object theObject = null;
    try {

      Class theClass = Class.forName( className_ );
      // Null target: only static methods succeed, and all failures return null.
      theObject = theClass.getMethod( methodName_, argClasses_ ).invoke( null, paramValues_ );
    }
    catch ( Exception ex ) {

    }

    return theObject;
  }

  /**
   * 调用类中的静态方法，通过将类名称作为字符串的形式来调用 .
   * 
   * @param className_ 类的完整名称，要包含完整的包名称
   * @param methodName_ 要调用的方法的名称
   * @param paramvValues_ 参数对象的数组，参数对象的顺序须按照实际参数列表的顺序
   * @return Object 结果对象
   */
  public static Object callStaticMethod( String className_, String methodName_, Object[] paramvValues_ ) {

    // A null element throws NullPointerException before any lookup is made.
    Class[] classes = new Class[paramvValues_.length];

    for ( int i = 0; i < classes.length; i++ ) {
      classes[i] = paramvValues_[i].getClass( );
    }

    return ( callStaticMethod( className_, methodName_, classes, paramvValues_ ) );
  }

  /**
   * 实例化类对象 .
   * 
   * @param className_ 完整的类名，要包含完整的包名
   * @return Object 返回的实例化对象
   * @throws Exception
   */
  public static Object instantiateTheClass( String className_ ) throws Exception {

    // Empty type and value arrays select the public no-argument constructor.
    Class[] paramTypes = new Class[0];
    Object[] values = new Object[0];
    return instantiateTheClass( className_, paramTypes, values );
  }

  /**
   * 根据指定的参数实例化一个对象 .
   * 
   * @param className_ 完整的包名称
   * @param paramTypes_ 参数类型对象的数组，参数类型对象的顺序须按照实际参数列表定义的顺序
   * @param paramValues_ 参数对象数组，参数对象的顺序须按照实际参数列表定义的顺序
   * @return Object 返回实例化的对象
   * @throws Exception
   */
  public static Object instantiateTheClass( String className_, Class[] paramTypes_, Object[] paramValues_ ) throws Exception {

    Object theObject = null;

    try {
      Class theClass = Class.forName( className_ );
      theObject = theClass.getConstructor( paramTypes_ ).newInstance( paramValues_ );
    }
    catch ( Exception ex ) {

      // Failures are passed on to the caller unchanged, unlike the null-returning methods.
      throw ex;
    }

    return theObject;
  }

  /**
   * 无参数实例化一个对象 .
   * 
   * @param theClass_ 要实例化的类
   * @return Object 实例化对象
   * @throws Exception
   */
  public static Object instantiateTheClass( Class theClass_ ) throws Exception {

    Object theObject = null;
    try {
      Class[] paramTypes = new Class[0];
      Object[] values = new Object[0];
      theObject = theClass_.getConstructor( paramTypes ).newInstance( values );
    }
    catch ( Exception ex ) {
      throw ex;
    }
    return theObject;
  }

  /**
   * 调用指定对象的非可存取的（private）方法 .
   * 
   * @param theObject_ 要进行调用的对象
   * @param methodName_ 要调用的方法名
   * @param paramClasses_ 参数类类型对象Class的组合
   * @param paramValues_ 参数对象类型组合
   * @return Object 调用的结果对象
   */
  public static Object callMethod( Object theObject_, String methodName_, Class[] paramClasses_, Object[] paramValues_ ) {

    Object thatObject = null;
    try {
      // getDeclaredMethod searches only the runtime class itself, not its superclasses. In return
      // it finds private methods, which setAccessible then opens. An exception thrown inside the
      // target method is swallowed, and null is returned.
      Method thatMethod = theObject_.getClass( ).getDeclaredMethod( methodName_, paramClasses_ );
      if ( null != thatMethod ) {
        thatMethod.setAccessible( true );
        thatObject = thatMethod.invoke( theObject_, paramValues_ );
      }
    }
    catch ( IllegalArgumentException illegalEx ) {
    }
    catch ( IllegalAccessException noAccessExp ) {
    }
    catch ( InvocationTargetException invocationExp ) {
    }
    catch ( SecurityException se ) {
    }
    catch ( NoSuchMethodException nme ) {
    }
    return thatObject;
  }

  /**
   * 根据指定的属性名称获得对象的实例属性，主要针对的是没有 setter and getter 方法的实例属性较为适用 .
   * 当前类中找不到该属性时，会递归到超类中查找.
   * 
   * @param theObject_ 需要访问的对象
   * @param fieldName_ 属性的名称
   * @return Object
   */
  public static Object getFieldByObject( Object theObject_, String fieldName_ ) {

    Field thatField = null;
    Class theClass = theObject_.getClass( );
    try {

      // Only fields declared on the runtime class are found here. Inherited ones are reached
      // through the superclass walk below.
      thatField = theClass.getDeclaredField( fieldName_ );
    }
    catch ( SecurityException ex1 ) {
    }
    catch ( NoSuchFieldException ex2 ) {
      // Object's superclass is null, which ends the walk, so a missing field yields null.
      Class superClass = theClass.getSuperclass( );
      if ( superClass != null && superClass != theClass ) {
        return getField( superClass, theObject_, fieldName_ );

      }
    }

    // Reached after a SecurityException, which leaves the field unresolved.
    if ( null == thatField ) {
      return null;
    }
    // 设置可存取的
    thatField.setAccessible( true );
    try {
      // A primitive field value comes back boxed. For a static field the object argument is
      // ignored.
      return thatField.get( theObject_ );
    }
    catch ( IllegalArgumentException ex1 ) {
      ex1.printStackTrace( );
    }
    catch ( IllegalAccessException ex2 ) {
      ex2.printStackTrace( );
    }
    return null;
  }

  /**
   * 递归进行超类属性的获得 .
   * 
   * @param theClass_ 传入的类
   * @param theObject_ 实例对象，用于获得属性值
   * @param fieldName_ 要获得的属性名称
   * @return Object 对象引用
   */
  private static Object getField( Class theClass_, Object theObject_, String fieldName_ ) {

    Field field = null;
    try {
      // Each level checks only its own declared fields and recurses upward until the field is
      // found or Object is passed.
      field = theClass_.getDeclaredField( fieldName_ );
      field.setAccessible( true );
    }
    catch ( SecurityException ex1 ) {
    }
    catch ( NoSuchFieldException ex2 ) {
      Class superClass = theClass_.getSuperclass( );
      if ( superClass != null && superClass != theClass_ ) {
        return getField( superClass, theObject_, fieldName_ );
      }
      return null;
    }
    if ( null == field ) {
      return null;
    }
    try {
      return field.get( theObject_ );
    }
    catch ( IllegalArgumentException ex1 ) {
      ex1.printStackTrace( );
    }
    catch ( IllegalAccessException ex2 ) {
      ex2.printStackTrace( );
    }
    return null;
  }

  /**
   * 设置实例对象的属性值 .
   * 
   * @param theObject_ 要设置属性值的对象
   * @param fieldName_ 设置属性的名称
   * @param value_ 属性值对象
   * @return boolean 是否成功
   */
  public static boolean setFieldByObject( Object theObject_, String fieldName_, Object value_ ) {

    Field thatField = null;
    Class theClass = theObject_.getClass( );
    try {
      thatField = theClass.getDeclaredField( fieldName_ );
    }
    catch ( SecurityException ex1 ) {
    }
    catch ( NoSuchFieldException ex2 ) {
      Class superClass = theClass.getSuperclass( );
      if ( superClass != null && superClass != theClass ) {
        return setField( superClass, theObject_, fieldName_, value_ );

      }
      return false;
    }
    if ( null == thatField ) {
      return false;
    }
    // 设置可存取的字段
    thatField.setAccessible( true );
    try {
      // A value of the wrong type, or one that cannot be unboxed to a primitive field, raises
      // IllegalArgumentException, and false is returned.
      thatField.set( theObject_, value_ );
      return true;
    }
    catch ( IllegalAccessException ex1 ) {
    }
    catch ( IllegalArgumentException ex2 ) {
    }
    return false;
  }

  /**
   * 递归超类进行对象属性设置（使对象属性具备可存取性） .
   * 
   * @param theClass_ 声明该属性的类（或其子类）
   * @param theObject_ 要设置属性值的对象
   * @param fieldName_ 属性的名称
   * @param value_ 属性值对象
   * @return boolean 是否成功
   */
  public static boolean setField( Class theClass_, Object theObject_, String fieldName_, Object value_ ) {

    Field field = null;
    try {
      field = theClass_.getDeclaredField( fieldName_ );
      field.setAccessible( true );
    }
    catch ( SecurityException ex1 ) {
    }
    catch ( NoSuchFieldException ex2 ) {
      Class superClass = theClass_.getSuperclass( );
      if ( superClass != null && superClass != theClass_ ) {
        return setField( superClass, theObject_, fieldName_, value_ );
      }
      return false;
    }
    if ( null == field ) {
      return false;
    }
    try {
      // Non-static final fields can be set once accessible. A static final field throws
      // IllegalAccessException, and false is returned.
      field.set( theObject_, value_ );
      return true;
    }
    catch ( IllegalArgumentException ex1 ) {
      ex1.printStackTrace( );
    }
    catch ( IllegalAccessException ex2 ) {
      ex2.printStackTrace( );
    }
    return false;
  }

  /**
   * 某个方法没有任何参数时这样调用 .
   * 
   * @param theObject_ 要调用方法的对象
   * @param theClass_ 声明该方法的类
   * @param methodName_ 要调用的方法名称
   * @param args_ 调用时传入的参数
   */
  public static void callTheMethod( Object theObject_, Class theClass_, String methodName_, Object[] args_ ) {

    Method method;
    try {
      // The null parameter list selects a no-argument method declared on theClass_ itself. args_
      // must then be null or empty, otherwise the call fails silently.
      method = theClass_.getDeclaredMethod( methodName_, null );
      method.setAccessible( true );
      try {
        method.invoke( theObject_, args_ );
      }
      catch ( IllegalArgumentException ex1 ) {
      }
      catch ( IllegalAccessException ex2 ) {
      }
      catch ( InvocationTargetException ex3 ) {
      }
    }
    catch ( SecurityException ex4 ) {
    }
    catch ( NoSuchMethodException ex5 ) {
    }
  }

}
