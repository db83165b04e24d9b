package com.beldatra.omc.cme.general.agg.xml.bind;

import com.google.common.base.Function;
import com.google.common.base.Supplier;
import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.io.Files;
import com.google.common.io.InputSupplier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * JAXB 上下文工具类，上下文按绑定类缓存。
 */
public final class JaxbContexts {

    private JaxbContexts() {
    }

    /**
     * JAXBContext is thread safe and costly to create, so one is kept per bound class. Soft values
     * let the garbage collector drop them under memory pressure.
     */
    private static final LoadingCache<Class<?>, JAXBContext> CONTEXT_CACHE =
        CacheBuilder.newBuilder().softValues().build(new JaxbContextCreator());

    /**
     * 返回绑定给定类的 JAXBContext。
     * @param type 绑定类
     * @return 绑定该类的 JAXBContext
     * @throws JAXBException 创建上下文失败时
     */
    public static JAXBContext of(Class<?> type) throws JAXBException {
        try {
            return CONTEXT_CACHE.get(type);
        } catch (ExecutionException ex) {
            Throwables.propagateIfInstanceOf(ex.getCause(), JAXBException.class);
            throw Throwables.propagate(ex.getCause());
        }
    }

    /**
     * 返回从 XML 文件解组对象的 Supplier，每次 get 都重新解组。
     * @param type 绑定类
     * @param tweaker 解组前对 Unmarshaller 的调整
     * @param xmlFile XML 文件
     * @return 解组对象的 Supplier，失败时 get 抛出 RuntimeException
     */
    public static <T> Supplier<T> instanceSupplier(Class<T> type,
            Function<Unmarshaller, Unmarshaller> tweaker, File xmlFile) {
        return instanceSupplier(type, tweaker, Files.newInputStreamSupplier(xmlFile));
    }

    /**
     * 返回从输入流解组对象的 Supplier，每次 get 都打开新的流，解组后关闭。
     * @param type 绑定类
     * @param tweaker 解组前对 Unmarshaller 的调整
     * @param inputSupplier XML 输入流的来源
     * @return 解组对象的 Supplier，失败时 get 抛出 RuntimeException
     */
    public static <T> Supplier<T> instanceSupplier(Class<T> type,
            Function<Unmarshaller, Unmarshaller> tweaker, InputSupplier<? extends InputStream> inputSupplier) {
        return new InstanceSupplier<T>(type, tweaker, inputSupplier);
    }

    private static class JaxbContextCreator extends CacheLoader<Class<?>, JAXBContext> {

        @Override
        public JAXBContext load(Class<?> key) throws Exception {
            return JAXBContext.newInstance(key);
        }
    }

    private static class InstanceSupplier<T> implements Supplier<T> {

        private final Class<T> type;
        private final Function<Unmarshaller, Unmarshaller> tweaker;
        private final InputSupplier<? extends InputStream> inputSupplier;

        public InstanceSupplier(Class<T> type, Function<Unmarshaller, Unmarshaller> tweaker,
                InputSupplier<? extends InputStream> inputSupplier) {
            this.type = type;
            this.tweaker = tweaker;
            this.inputSupplier = inputSupplier;
        }

        @Override
        public T get() {
            try {
                Unmarshaller unmarshaller = tweaker.apply(of(type).createUnmarshaller());
                InputStream in = inputSupplier.getInput();
                try {
                    return type.cast(unmarshaller.unmarshal(in));
                } finally {
                    in.close();
                }
            } catch (JAXBException ex) {
                throw Throwables.propagate(ex);
            } catch (IOException ex) {
                throw Throwables.propagate(ex);
            }
        }
    }

}
