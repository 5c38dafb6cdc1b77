/*
 * Maps an element holding a flat run of text-only amc elements in the CommonV3 namespace to a list
 * of Amc objects, one string per entry; BoxamcType uses it as its amclist child.
 */
package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class AMCforDocType implements SimpleXmlMarker {

    /**
     * Inline, so amc entries sit directly under the parent with no wrapper element; when none are
     * read, the field stays null rather than empty.
     */
    @ElementList(required = false, inline = true)
    private List<Amc> amc;

    public List<Amc> getAmc() {
        return amc;
    }

    public void setAmc(List<Amc> amc) {
        this.amc = amc;
    }

    @Root(name = "amc")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    public static class Amc {

        @Text
        private String amc;

        public String getAmc() {
            return amc;
        }

        public void setAmc(String amc) {
            this.amc = amc;
        }
    }
}
