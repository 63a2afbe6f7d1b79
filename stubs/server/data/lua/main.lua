-- Stand-in for the parse server's Lua module (its video-site parsers): a page of a stub site
-- answers with the streams in the JSON that VideoInfo.parseJson reads, so parse returns that text.
function init(arch, device)
end

local function fetch(url)
	local scanner = luajava.newInstance("java.util.Scanner", luajava.newInstance("java.net.URL", url):openStream(), "UTF-8")
	scanner:useDelimiter("\\A")
	return scanner:next()
end

function parse(url, format)
	local ok, text = pcall(fetch, url)
	return ok and text or ""
end
