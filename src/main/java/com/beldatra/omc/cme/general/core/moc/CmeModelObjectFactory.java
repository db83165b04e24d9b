/*
 * Lets JAXB unmarshal the model into the Cme subclasses: the overridden create methods return
 * CmeMoc, CmeAttribute, CmeEnumItem and CmeMultiEnumItem. UnmarshallerTweaker installs a new
 * instance of this factory on an unmarshaller. The instanceSupplier methods pass that tweaker to
 * JaxbContexts for a file or a stream source, and createUnmarshaller applies it to an unmarshaller
 * built from JaxbContexts.of. Within this class, the tweak reaches an unmarshaller only through
 * these three methods.
 */
package com.beldatra.omc.cme.general.core.moc;

import com.google.common.base.Function;
import com.google.common.base.Supplier;
import com.google.common.io.InputSupplier;
import com.beldatra.omc.cme.general.agg.xml.bind.JaxbContexts;

import java.io.File;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRegistry;

/**
 * 扩展ObjectFactory,用于生成各扩展类。
 */
@XmlRegistry
public class CmeModelObjectFactory extends ObjectFactory {

    @Override
    public Moc createMoc() {
        return new CmeMoc();
    }

    @Override
    public Attribute createAttribute() {
        return new CmeAttribute();
    }

    @Override
    public EnumItem createEnumItem() {
        return new CmeEnumItem();
    }
    
    @Override
    public MultiEnumItem createMultiEnumItem() {
        return new CmeMultiEnumItem();
    }
    
    
    /**
     * A stateless enum singleton, so one shared Function can be passed around; each apply call
     * creates a fresh factory.
     */
    private static enum UnmarshallerTweaker implements Function<Unmarshaller,Unmarshaller> {
        SINGLETON;
        
        @Override
        public Unmarshaller apply(Unmarshaller input) {
            // The property name is the JAXB runtime's object factory property. If the
            // unmarshaller rejects it, the error is only printed and the unmarshaller is returned
            // untweaked, so base classes get created.
            try {
                // 指定解组时使用的对象工厂
                input.setProperty("com.sun.xml.bind.ObjectFactory", new CmeModelObjectFactory());
            } catch (PropertyException e) {
                e.printStackTrace();
            }
            return input;
        }
        
    }
    
    public static <T> Supplier<T> instanceSupplier(Class<T> tClass,File xmlFile){
        return JaxbContexts.instanceSupplier(tClass, UnmarshallerTweaker.SINGLETON, xmlFile);
    }
    
    public static <T> Supplier<T> instanceSupplier(Class<T> tClass,InputSupplier<? extends InputStream> inputSupplier){
        return JaxbContexts.instanceSupplier(tClass, UnmarshallerTweaker.SINGLETON, inputSupplier);
    }
    
    
    /**
     * The tweak runs before the unmarshaller is returned, so the factory property is in place
     * before the caller's first unmarshal call.
     */
    public static Unmarshaller createUnmarshaller(Class<?> type) throws JAXBException {
        JAXBContext jaxbContext= JaxbContexts.of(type);
        Unmarshaller unmarshaller= jaxbContext.createUnmarshaller();
        unmarshaller=UnmarshallerTweaker.SINGLETON.apply(unmarshaller);
        return unmarshaller;
    }
}
