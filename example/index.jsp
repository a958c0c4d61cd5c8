<%@ taglib uri="http://cj.com/hcard" prefix="h" %>
<html><body>
<h:hcard url="https://example.com/ann" org="Acme" tel="+1 555 0100">Ann</h:hcard>
<h:hcard id="bob-card">Bob</h:hcard>
<h:hcard>Cleo</h:hcard>
</body></html>
